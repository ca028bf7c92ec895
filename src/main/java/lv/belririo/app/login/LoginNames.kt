package lv.belririo.app.login

import app.di2.SessionState
import app.fragment.AsyncResult
import app.passcode.PasscodeManager
import app.settings.SettingsStore
import lv.belririo.app.application.SessionListener

// Members under the names the sign-in classes call them by.

/** Un-expires the session and clears the background timestamp, as SessionListener.reset does. */
fun SessionListener.reset2(expire: Boolean) = reset(expire)

/** The deep link that navigateOnStart keeps in sessionId. */
var SessionState.deepLinkUrl: String?
    get() = sessionId
    set(value) {
        sessionId = value
    }

var SessionState.isReady: Boolean
    get() = ready
    set(value) {
        ready = value
    }

/** The value of a successful result. */
fun <T> AsyncResult<T>.value(): T = value as T

val AsyncResult<*>.throwable: Throwable? get() = error

/** LoginViewModel's name for the passcode store's key-value storage. */
val PasscodeManager.store: SettingsStore get() = storage

operator fun SettingsStore.get(key: String): String? = getString(key)
