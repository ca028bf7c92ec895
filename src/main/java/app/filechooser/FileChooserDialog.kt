/*
 * A two-item dialog that passes a web page's pending file callback to BaseActivity's camera or
 * file permission request. If the dialog is cancelled instead, the callback gets null, so the page
 * is always answered once.
 */
package app.filechooser

import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.base.BaseActivity
import lv.belririo.app.R

/**
 * Lets the user take a picture or pick a file for a web page's file input. Cancelling answers the
 * page with null.
 */
class FileChooserDialog : DialogFragment() {

    var fileCallback: ValueCallback<Array<Uri>>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setItems(arrayOf(getString(R.string.file_chooser_camera), getString(R.string.file_chooser_file))) { _, which ->
                val callback = fileCallback ?: return@setItems
                // Clearing the callback before handing it on means that a cancel after a pick, or
                // a second tap, finds null and cannot answer the page twice; with no callback set,
                // a tap does nothing.
                fileCallback = null
                val activity = requireActivity() as BaseActivity
                // Index 0 is the camera entry, following the array order above; any other index
                // opens the file path.
                if (which == 0) {
                    activity.requestCameraPermission(callback)
                } else {
                    activity.requestFilePermission(callback)
                }
            }
            .create()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        fileCallback?.onReceiveValue(null)
        fileCallback = null
    }
}
