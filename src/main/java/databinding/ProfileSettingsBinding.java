// Hand-written view binding for profile_settings.xml (no binding generator in this build).
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import lv.belririo.app.R;

public final class ProfileSettingsBinding implements ViewBinding {
    private final View rootView;
    public final View button;

    private ProfileSettingsBinding(View rootView, View button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates against parent with attach set to false so the parent's layout params apply, then
     * adds the view itself when attachToParent is true. In that case parent must be non-null, or
     * addView throws.
     */
    public static ProfileSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.profile_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // button is looked up under R.id.button and is null if the layout lacks that id.
        return new ProfileSettingsBinding(root, root.findViewById(R.id.button));
    }
}
