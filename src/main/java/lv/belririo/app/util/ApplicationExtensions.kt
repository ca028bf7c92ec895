package lv.belririo.app.util

import kotlin.concurrent.read
import lv.belririo.app.application.BelriRioApplication
import lv.belririo.app.login.UserData
import lv.belririo.app.login.UserProfile
import app.di2.SessionState

val application: BelriRioApplication get() = BelriRioApplication.instance

/**
 * The session is the application's injected SessionState.
 */
val session: SessionState get() = application.session

val userData: UserData? get() {
    val session = BelriRioApplication.instance.session
    // Reads under the session's read lock, so userData is not seen mid-write.
    return session.lock.read { session.userData }
}

val userProfile: UserProfile? get() = application.session.getProfile()
