// Hand-written view binding for fragment_login.xml (no binding generator in this build).
package lv.belririo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.viewbinding.ViewBinding;
import lv.belririo.app.R;

/**
 * Carries the login screen's views, found once when bound; getRoot returns the root as a plain
 * View.
 */
public final class FragmentLoginBinding implements ViewBinding {
    private final View rootView;
    public final View container;
    public final TextView errorView;
    public final TextInputLayout emailLayout;
    public final TextInputEditText emailInput;
    public final TextInputEditText passwordInput;
    /**
     * Typed as MaterialButton, so the layout's loginButton must be one, or bind fails with
     * ClassCastException.
     */
    public final MaterialButton loginButton;
    public final Button forgotButton;
    public final Button registerButton;

    /**
     * Reached only through bind; forgotButton and registerButton share the Button type, so
     * swapping their arguments in bind would compile and wire the wrong views.
     */
    private FragmentLoginBinding(View rootView, View container, TextView errorView, TextInputLayout emailLayout, TextInputEditText emailInput, TextInputEditText passwordInput, MaterialButton loginButton, Button forgotButton, Button registerButton) {
        this.rootView = rootView;
        this.container = container;
        this.errorView = errorView;
        this.emailLayout = emailLayout;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.loginButton = loginButton;
        this.forgotButton = forgotButton;
        this.registerButton = registerButton;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching, because the root is added by hand below
        // when requested; attaching in both places would make addView fail on a view that already
        // has a parent.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Nothing here checks the findViewById results, so an id missing from the layout gives a null
     * field rather than an exception.
     */
    public static FragmentLoginBinding bind(View root) {
        return new FragmentLoginBinding(root,
                root.findViewById(R.id.container),
                root.findViewById(R.id.errorView),
                root.findViewById(R.id.emailLayout),
                root.findViewById(R.id.emailInput),
                root.findViewById(R.id.passwordInput),
                root.findViewById(R.id.loginButton),
                root.findViewById(R.id.forgotButton),
                root.findViewById(R.id.registerButton));
    }
}
