/*
 * Shows a short toast on any Context, from a string resource id.
 */
package app.passcode

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

fun Context.showToast(@StringRes id: Int) = Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
