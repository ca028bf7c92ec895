// Hand-written data binding for list_item_passcode.xml (no binding generator in this build).
package lv.belririo.app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding
import lv.belririo.app.R

/**
 * Finds the five views of one passcode list item by id when constructed, so each binding is tied
 * to the root it was made from.
 */
class ListItemPasscodeBinding(root: View) : ViewDataBinding(root) {
    /**
     * The declared non-null types mean a missing id fails while the binding is constructed, not
     * later.
     */
    val passcodeItemBtn: AppCompatImageView = root.findViewById(R.id.passcode_item_btn)
    val passcodeItemText: TextView = root.findViewById(R.id.passcode_item_text)
    val passcodeItemImg: ImageView = root.findViewById(R.id.passcode_item_img)
    val fingerprintItemImg: ImageView = root.findViewById(R.id.fingerprint_item_img)
    val forgotItemImg: ImageView = root.findViewById(R.id.forgot_item_img)
}
