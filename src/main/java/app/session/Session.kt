package app.session

import app.passcode2.UserUpdates

/** The session's user-data updates under the name WebFragment uses. */
object Session {
    val notifications get() = UserUpdates.relay
}
