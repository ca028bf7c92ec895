/*
 * Collects the web view screen's views into one object. Eleven of the views passed to the
 * constructor are stored, and four more are found by id under the root when the binding is built.
 * All fields are final, so a binding reflects the hierarchy as it stood at construction and has to
 * be built again for a new root.
 */
package lv.belririo.app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import lv.belririo.app.R;
import lv.belririo.app.home.NavigationDrawer;

/** View binding of fragment_web_view, built by WebViewBindingInflater. */
public final class FragmentWebViewBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final FrameLayout divider;
    @NonNull public final FrameLayout divider2;
    @NonNull public final ImageView menuIcon;
    @NonNull public final NavigationDrawer navigationDrawer;
    @NonNull public final ImageView notificationIcon;
    @NonNull public final TextView title;
    @NonNull public final WebView webView;
    @NonNull public final ImageView backButton;
    @NonNull public final ImageView closeButton;
    @NonNull public final TextView userNameText;
    @NonNull public final TextView userMailText;
    // drag_icon, refresh and page_status, under the names that WebFragment uses.
    @NonNull public final ImageView arrowButton;
    @NonNull public final SwipeRefreshLayout swipeRefresh;
    @NonNull public final LinearProgressIndicator progressBar;

    /**
     * Callers must supply the views in this exact order; several parameters share the ImageView,
     * FrameLayout or TextView types, so a swap would still compile.
     */
    public FragmentWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dragIcon,
            @NonNull FrameLayout divider, @NonNull FrameLayout divider2, @NonNull ImageView hintIcon,
            @NonNull ImageView menuIcon, @NonNull NavigationDrawer navigationDrawer,
            @NonNull ImageView notificationIcon, @NonNull LinearProgressIndicator pageStatus,
            @NonNull TextView pushMessages, @NonNull SwipeRefreshLayout refresh, @NonNull TextView title,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.divider = divider;
        this.divider2 = divider2;
        this.menuIcon = menuIcon;
        this.navigationDrawer = navigationDrawer;
        this.notificationIcon = notificationIcon;
        this.title = title;
        this.webView = webView;
        // These four lookups search rootView, so the back and close buttons and the two user texts
        // must already be inside it when the constructor runs.
        this.backButton = rootView.findViewById(R.id.back_button);
        this.closeButton = rootView.findViewById(R.id.close_button);
        this.userNameText = rootView.findViewById(R.id.user_name_text);
        this.userMailText = rootView.findViewById(R.id.user_mail_text);
        this.arrowButton = dragIcon;
        this.swipeRefresh = refresh;
        this.progressBar = pageStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
