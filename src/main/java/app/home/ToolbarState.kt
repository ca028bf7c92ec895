/*
 * Gathers the home toolbar's dependencies (language manager, language settings and login service)
 * together with urlRelay.
 */
package app.home

import app.fragment.CoroutineViewModel
import app.language.LanguageManager
import app.language.LanguageSettings
import com.jakewharton.rxrelay3.BehaviorRelay
import lv.belririo.app.login.LoginService
import lv.belririo.app.util.RxOptional

/**
 * The home activity's view model: language, the user's menu and the url that a menu choice asks
 * the web screen to open.
 */
class ToolbarState(
    val languageManager: LanguageManager,
    val preferences: LanguageSettings,
    val userRepository: LoginService
) : CoroutineViewModel() {

    /**
     * Starts with no value; as a BehaviorRelay it hands only the latest url to each new
     * subscriber, including one that subscribes late.
     */
    val urlRelay: BehaviorRelay<RxOptional<String>> = BehaviorRelay.create()

    /**
     * Reloads the user's data; the new menu reaches the drawer through UserUpdates.
     */
    suspend fun loadMenu() = runAsyncLambda()
}
