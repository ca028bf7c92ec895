// Hand-written view binding for fragment_forgot_password.xml (no binding generator in this build).
package lv.belririo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.viewbinding.ViewBinding;
import lv.belririo.app.R;

/**
 * Holds the forgot-password screen's views as final fields, each found once in bind and never
 * looked up again, so a fragment reads them directly after inflating.
 */
public final class FragmentForgotPasswordBinding implements ViewBinding {
    private final View rootView;
    public final View contentLayout;
    public final ImageView backButton;
    public final TextView errorView;
    public final View successView;
    public final TextInputLayout emailLayout;
    public final TextInputEditText emailInput;
    public final Button recoverButton;

    /**
     * Private, so bind is the only way in, and bind's arguments must follow this order:
     * contentLayout and successView are both plain View, so swapping them would still compile.
     */
    private FragmentForgotPasswordBinding(View rootView, View contentLayout, ImageView backButton, TextView errorView, View successView, TextInputLayout emailLayout, TextInputEditText emailInput, Button recoverButton) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.backButton = backButton;
        this.errorView = errorView;
        this.successView = successView;
        this.emailLayout = emailLayout;
        this.emailInput = emailInput;
        this.recoverButton = recoverButton;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, then calls addView itself only when attachToParent is true, so
     * parent may be null in the detached case but not otherwise.
     */
    public static FragmentForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each findViewById result is cast to its parameter's type, so a view of another class under
     * one of these ids throws ClassCastException, while an id missing from the layout leaves a
     * null field.
     */
    public static FragmentForgotPasswordBinding bind(View root) {
        return new FragmentForgotPasswordBinding(root,
                root.findViewById(R.id.contentLayout),
                root.findViewById(R.id.backButton),
                root.findViewById(R.id.errorView),
                root.findViewById(R.id.successView),
                root.findViewById(R.id.emailLayout),
                root.findViewById(R.id.emailInput),
                root.findViewById(R.id.recoverButton));
    }
}
