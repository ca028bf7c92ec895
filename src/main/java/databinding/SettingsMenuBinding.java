/*
 * Holds the language sheet's root with its four text rows and two dividers. There is no inflate
 * method, so whoever builds the sheet passes every view in.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.divider.MaterialDivider;

/** View binding of the language sheet (LanguageSelectorDialog): up to four rows, the first two with a divider. */
public final class SettingsMenuBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final MaterialDivider firstDivider;
    @NonNull public final TextView firstRow;
    @NonNull public final TextView secondRow;
    @NonNull public final MaterialDivider secondDivider;
    @NonNull public final TextView thirdRow;
    @NonNull public final TextView fourthRow;

    /**
     * Stores every argument as given. The NonNull annotations are not checked at runtime, so a
     * null passed in fails only when that field is used.
     */
    public SettingsMenuBinding(@NonNull LinearLayout rootView, @NonNull MaterialDivider firstDivider,
            @NonNull TextView firstRow, @NonNull TextView secondRow, @NonNull MaterialDivider secondDivider,
            @NonNull TextView thirdRow, @NonNull TextView fourthRow) {
        this.rootView = rootView;
        this.firstDivider = firstDivider;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.secondDivider = secondDivider;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
