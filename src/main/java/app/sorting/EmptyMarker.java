package app.sorting;

import coroutines.CoroutineUtils;

public final class EmptyMarker extends CoroutineUtils {
    /**
     * Shared instance. This class declares no fields, so one instance suffices.
     */
    public static final EmptyMarker INSTANCE = new EmptyMarker();

    public EmptyMarker() {
        super();
    }
}
