/*
 * Shortcuts to the application singleton and its session. getUserData reads userData under the
 * read side of the session lock, while getUserProfile calls getProfile without taking that lock
 * here.
 */
package lv.belririo.app.util

import kotlin.concurrent.read
import lv.belririo.app.application.BelriRioApplication
import lv.belririo.app.login.UserData
import lv.belririo.app.login.UserProfile
import app.session.SessionState

fun getApplication(): BelriRioApplication = BelriRioApplication.instance

/**
 * The session that the application holds.
 */
fun getSession(): SessionState = getApplication().session

fun getUserData(): UserData? {
    val session = BelriRioApplication.instance.session
    return session.lock.read { session.userData }
}

fun getUserProfile(): UserProfile? = getApplication().session.getProfile()
