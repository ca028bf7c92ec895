/*
 * Inflates one menu_row detached from any parent and keeps its title, icon and badge anchor views.
 * LoginMenuRenderer creates one per item and adds its root to the section list.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import lv.belririo.app.R;

/** View binding of menu_row: one row of a menu section; badgeAnchor carries its alert badge. */
public final class MenuRowBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView title;
    @NonNull public final ImageView icon;
    @NonNull public final ImageView badgeAnchor;

    private MenuRowBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull ImageView icon,
            @NonNull ImageView badgeAnchor) {
        this.rootView = rootView;
        this.title = title;
        this.icon = icon;
        this.badgeAnchor = badgeAnchor;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuRowBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the row gets layout params only when it is added. The root must
        // be a LinearLayout, or the cast throws.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.menu_row, null, false);
        // All three ids must exist in menu_row; a missing one yields null despite NonNull.
        return new MenuRowBinding(root, root.findViewById(R.id.row_title), root.findViewById(R.id.row_icon),
                root.findViewById(R.id.badge_anchor));
    }
}
