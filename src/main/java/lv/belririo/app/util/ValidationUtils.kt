/*
 * Rejects null or empty text before matching the whole text against the platform email pattern.
 */
package lv.belririo.app.util

import android.text.TextUtils

object ValidationUtils {
    fun isValidEmail(target: CharSequence?): Boolean {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }
}
