/*
 * Owns the activity-result launchers for a web file input. permissionLauncher asks for the camera
 * permission and then starts cameraLauncher on a new cache file; documentLauncher picks content.
 * Every path ends in deliver, which answers filePathCallback once and then clears it. viewModel
 * must be assigned before a permission or camera result arrives, since both callbacks read it.
 */
package app.filechooser

import android.net.Uri
import android.webkit.ValueCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import app.base.BaseActivity
import java.io.File

/**
 * Launches the camera or the document picker for a web page's file input and hands the chosen
 * file, or null, to filePathCallback. Built while the activity is created, so the launchers are
 * registered in time.
 */
class FileChooserHelper(private val activity: BaseActivity) {

    lateinit var viewModel: FileChooserViewModel

    var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * The target uri is read from the ViewModel rather than a local, so it outlives a
     * configuration change while the camera is open.
     */
    private val cameraLauncher = activity.registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        deliver(if (taken) viewModel.pendingUri else null)
    }

    /**
     * Asks for the camera permission, then opens the camera with a file of the app's provider.
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                // The timestamp gives every photo its own file under cache/images, and mkdirs
                // creates that folder on first use.
                val file = File(activity.cacheDir, "images/photo_${System.currentTimeMillis()}.jpg")
                file.parentFile?.mkdirs()
                // The authority must match a FileProvider declared as the package name plus
                // .fileprovider, or getUriForFile throws.
                val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
                viewModel.pendingUri = uri
                cameraLauncher.launch(uri)
            } else {
                deliver(null)
            }
        }

    val documentLauncher: ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> deliver(uri) }

    private fun deliver(uri: Uri?) {
        // A denied permission, a failed capture or an empty pick all reach the page as null rather
        // than as an empty array.
        filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
        filePathCallback = null
    }
}
