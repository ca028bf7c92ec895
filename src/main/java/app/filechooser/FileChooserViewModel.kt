/*
 * Being a ViewModel, it keeps the camera's target uri across a configuration change.
 */
package app.filechooser

import android.net.Uri
import androidx.lifecycle.ViewModel

/**
 * Keeps the uri that the camera writes its picture to while the camera app is open.
 */
class FileChooserViewModel : ViewModel() {
    var pendingUri: Uri? = null
}
