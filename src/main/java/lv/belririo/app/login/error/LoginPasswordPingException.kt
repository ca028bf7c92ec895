/*
 * IllegalStateException subtype with no message; @Keep stops shrinking from removing or renaming
 * it.
 */
package lv.belririo.app.login.error

import androidx.annotation.Keep

@Keep
class LoginPasswordPingException : IllegalStateException()
