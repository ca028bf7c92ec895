/*
 * Wraps the navigation component's root FrameLayout and finds its description container by id
 * once, when the binding is built; getRoot returns the same root that was passed in.
 */
package lv.belririo.app.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import lv.belririo.app.R;

/** View binding of component_navigation, built by NavigationDrawer. */
public final class ComponentNavigationBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final LinearLayout descriptionContainer;

    public ComponentNavigationBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout navigationContent) {
        this.rootView = rootView;
        // The lookup searches rootView only, so the container must already be inside it when the
        // constructor runs.
        this.descriptionContainer = rootView.findViewById(R.id.description_container);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
