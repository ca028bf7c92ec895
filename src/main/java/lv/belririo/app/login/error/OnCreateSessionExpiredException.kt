/*
 * IllegalStateException subtype with a fixed message asking to reset view state; @Keep preserves
 * it.
 */
package lv.belririo.app.login.error

import androidx.annotation.Keep

@Keep
class OnCreateSessionExpiredException : IllegalStateException("onCreate method is called when session is expired. Reset view state.")
