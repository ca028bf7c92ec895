/*
 * Wraps a menu card's root view and exposes only its title TextView. With no inflate method here,
 * the caller inflates the card and passes every view into the constructor.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** View binding of menu_card (a "block" card), built by MenuSectionRenderer. */
public final class MenuCardBinding implements ViewBinding {
    @NonNull private final CardView rootView;
    @NonNull public final TextView title;

    public MenuCardBinding(@NonNull CardView rootView, @NonNull CardView card, @NonNull ImageView image,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }
}
