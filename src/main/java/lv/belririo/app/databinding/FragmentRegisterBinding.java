// Hand-written view binding for fragment_register.xml (no binding generator in this build).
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
 * Holds the registration screen's views; name, email, phone and password each come as an input
 * paired with its TextInputLayout, all found once by bind.
 */
public final class FragmentRegisterBinding implements ViewBinding {
    private final View rootView;
    public final View container;
    public final ImageView backButton;
    public final TextView errorView;
    public final TextInputLayout nameLayout;
    public final TextInputEditText nameInput;
    public final TextInputLayout emailLayout;
    public final TextInputEditText emailInput;
    public final TextInputLayout phoneLayout;
    public final TextInputEditText phoneInput;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText passwordInput;
    public final Button registerButton;

    /**
     * Private, so instances come from bind alone; the four layout and four input parameters share
     * types in pairs, so bind must keep this exact order or views are mixed up without a compile
     * error.
     */
    private FragmentRegisterBinding(View rootView, View container, ImageView backButton, TextView errorView, TextInputLayout nameLayout, TextInputEditText nameInput, TextInputLayout emailLayout, TextInputEditText emailInput, TextInputLayout phoneLayout, TextInputEditText phoneInput, TextInputLayout passwordLayout, TextInputEditText passwordInput, Button registerButton) {
        this.rootView = rootView;
        this.container = container;
        this.backButton = backButton;
        this.errorView = errorView;
        this.nameLayout = nameLayout;
        this.nameInput = nameInput;
        this.emailLayout = emailLayout;
        this.emailInput = emailInput;
        this.phoneLayout = phoneLayout;
        this.phoneInput = phoneInput;
        this.passwordLayout = passwordLayout;
        this.passwordInput = passwordInput;
        this.registerButton = registerButton;
    }

    @Override
    public View getRoot() {
        // Returns the inflated root, the same view that bind searched.
        return rootView;
    }

    public static FragmentRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches by hand only when asked, so a null parent works only with
        // attachToParent false.
        View root = inflater.inflate(R.layout.fragment_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach and searches the inflated root itself, so attaching
        // does not change which views are found.
        return bind(root);
    }

    public static FragmentRegisterBinding bind(View root) {
        // Twelve lookups under root, in constructor order; a view of the wrong class throws
        // ClassCastException here, while an absent id is stored as null.
        return new FragmentRegisterBinding(root,
                root.findViewById(R.id.container),
                root.findViewById(R.id.backButton),
                root.findViewById(R.id.errorView),
                root.findViewById(R.id.nameLayout),
                root.findViewById(R.id.nameInput),
                root.findViewById(R.id.emailLayout),
                root.findViewById(R.id.emailInput),
                root.findViewById(R.id.phoneLayout),
                root.findViewById(R.id.phoneInput),
                root.findViewById(R.id.passwordLayout),
                root.findViewById(R.id.passwordInput),
                root.findViewById(R.id.registerButton));
    }
}
