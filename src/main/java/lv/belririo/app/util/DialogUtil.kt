/*
 * Shows a message dialog with a single OK button that closes it; a null context shows nothing and
 * returns.
 */
package lv.belririo.app.util

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import lv.belririo.app.R

object DialogUtil {

    fun showErrorDialog(context: Context?, @StringRes message: Int) {
        if (context == null) return
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.common_ok) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }.show()
    }
}
