package app.sorting;

import coroutines.CoroutineUtils;

public final class EmptyResult extends CoroutineUtils {
    /**
     * Shared instance. This class declares no fields, so one instance suffices.
     */
    public static final EmptyResult INSTANCE = new EmptyResult();

    public EmptyResult() {
        super();
    }
}
