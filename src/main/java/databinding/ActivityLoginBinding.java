// Hand-written view binding for activity_login.xml (no binding generator in this build).
package databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Wraps the activity's root CoordinatorLayout. It has no inflate method, so the caller builds the
 * root view and passes it in.
 */
public final class ActivityLoginBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public ActivityLoginBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
