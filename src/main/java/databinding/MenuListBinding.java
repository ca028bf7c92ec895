/*
 * Inflates menu_list detached from any parent and keeps the root LinearLayout plus its inner
 * container. LoginMenuRenderer adds rows to that container, then adds the root to the drawer.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import lv.belririo.app.R;

/** View binding of menu_list: a section's rows are added to container. */
public final class MenuListBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final LinearLayout container;

    private MenuListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root has no layout params until it is added. The cast throws
        // ClassCastException if the layout's root is not a LinearLayout.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.menu_list, null, false);
        // menu_list must contain R.id.container; otherwise findViewById gives null despite the
        // NonNull annotation.
        return new MenuListBinding(root, root.findViewById(R.id.container));
    }
}
