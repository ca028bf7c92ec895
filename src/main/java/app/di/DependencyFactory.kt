/*
 * Supplies, behind one Function2 type, the bodies that context folds and Koin definitions call.
 * ModuleDefinition passes instances for cases 15 to 28 into BeanDefinition. When Koin creates one
 * of those types it calls invoke with the Scope, and the case pulls each constructor argument back
 * out of that scope with scope.get. Every type a case asks for therefore needs its own definition
 * reachable from that scope by the time the instance is created, not when the module is declared.
 */
package app.di

import android.content.SharedPreferences
import app.base.ActivityStore
import app.biometrics.BiometricsManager
import app.coroutines.DispatchedCoroutine
import app.filechooser.FileChooserViewModel
import app.home.HomeNavigator
import app.home.HomeRouter
import app.home.ToolbarState
import app.home.WebViewModel
import app.language.LanguageManager
import app.language.LanguageSettings
import app.passcode.PasscodeManager
import app.session.SessionEvents
import app.settings.SettingsStore
import app.session.SessionState
import app.viewmodels.PasscodeSetupViewModel
import app.viewmodels.HomePasscodeViewModel
import app.viewmodels.PasscodeBiometricsViewModel
import app.viewmodels.PasscodeCreateViewModel
import app.viewmodels.PasscodeConfirmViewModel
import app.webview.SessionStore
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import java.lang.ref.WeakReference
import lv.belririo.app.api.HttpClient
import lv.belririo.app.application.SessionListener
import lv.belririo.app.error.ErrorNavigator
import lv.belririo.app.login.LoginNavigationFactory
import lv.belririo.app.login.LoginNavigator
import lv.belririo.app.login.LoginService
import lv.belririo.app.login.LoginViewModel
import org.koin.core.scope.Scope

/**
 * One two-argument function whose body is picked by caseIndex. Cases 0–6 fold coroutine contexts.
 * Later cases build instances from the Koin Scope passed as p1 and ignore p2.
 */
class DependencyFactory(
    @JvmField val caseIndex: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when(caseIndex) {
            // Returns p1 unchanged, cast to Boolean. A non-Boolean or null p1 makes the cast
            // throw.
            0 -> return p1 as Boolean
            // Adds one element to an accumulated context. Under CoroutineContext.plus, an element
            // whose key is already present replaces the earlier one.
            1 -> return (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            2 -> return (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            // Increments the running Int, so 0 gives 1 and 1 gives 2. p2 is not read.
            3 -> return (p1 as Int) + 1
            4 -> {
                val element = p2 as CoroutineContext.Element?
                if (element is ThreadContextElement<*>) {
                    // A missing or non-Int accumulator counts as 1. So a null p1 with a thread
                    // element gives 2.
                    val count = (p1 as? Int) ?: 1
                    // An accumulator of exactly 0 is replaced by the element itself. Any other
                    // count n becomes n + 1, so 2 becomes 3.
                    return if (count == 0) element else count + 1
                }
                // An element that is not a ThreadContextElement leaves the accumulator as it was,
                // whatever its type.
                return p1
            }
            5 -> {
                // Keeps the first ThreadContextElement seen and ignores later ones. The result stays
                // null until one appears.
                val found = p1 as ThreadContextElement<*>?
                val element = p2 as CoroutineContext.Element?
                return found ?: element as? ThreadContextElement<*>
            }
            // Passes p1 through as a nullable DispatchedCoroutine and ignores p2.
            6 -> return p1 as DispatchedCoroutine<*>?
            7 -> return SessionStore()
            8 -> {
                val scope = p1 as Scope
                // Reads SharedPreferences from the same scope, so a SharedPreferences definition
                // must be resolvable there.
                return LanguageSettings(scope.get(SharedPreferences::class, null, null))
            }
            9 -> {
                val scope = p1 as Scope
                return LanguageManager(scope.get(LanguageSettings::class, null, null))
            }
            10 -> {
                // The reference starts out holding null, so readers get null from it until an
                // activity is stored.
                val holder = ActivityStore()
                holder.activityRef = WeakReference(null)
                return holder
            }
            11 -> return SessionEvents()
            12 -> return SessionState()
            13 -> {
                val scope = p1 as Scope
                return SessionListener(
                    scope.get(SharedPreferences::class, null, null),
                    scope.get(SessionState::class, null, null)
                )
            }
            14 -> {
                val scope = p1 as Scope
                return PasscodeManager(scope.get(SettingsStore::class, null, null))
            }
            15 -> return WebViewModel()
            16 -> {
                val scope = p1 as Scope
                return LoginViewModel(
                    scope.get(LoginService::class, null, null),
                    scope.get(PasscodeManager::class, null, null),
                    scope.get(SessionState::class, null, null)
                )
            }
            17 -> {
                val scope = p1 as Scope
                return PasscodeCreateViewModel(
                    scope.get(PasscodeManager::class, null, null),
                    scope.get(LoginNavigator::class, null, null)
                )
            }
            18 -> return FileChooserViewModel()
            19 -> {
                val scope = p1 as Scope
                return PasscodeConfirmViewModel(
                    scope.get(PasscodeManager::class, null, null),
                    scope.get(LoginNavigator::class, null, null),
                    scope.get(SessionState::class, null, null)
                )
            }
            20 -> {
                val scope = p1 as Scope
                // Five lookups happen before construction. The constructor takes the results in
                // its own order (passcode manager, biometrics manager, listener, navigator,
                // session state), not in lookup order.
                val listener: SessionListener = scope.get(SessionListener::class, null, null)
                val passcodeManager: PasscodeManager = scope.get(PasscodeManager::class, null, null)
                val navigator: LoginNavigator = scope.get(LoginNavigator::class, null, null)
                val sessionState: SessionState = scope.get(SessionState::class, null, null)
                val biometricsManager: BiometricsManager = scope.get(BiometricsManager::class, null, null)
                return PasscodeBiometricsViewModel(passcodeManager, biometricsManager, listener, navigator, sessionState)
            }
            21 -> {
                val scope = p1 as Scope
                return HomePasscodeViewModel(
                    scope.get(PasscodeManager::class, null, null),
                    scope.get(HomeNavigator::class, null, null)
                )
            }
            22 -> {
                val scope = p1 as Scope
                return PasscodeSetupViewModel(
                    scope.get(PasscodeManager::class, null, null),
                    scope.get(HomeNavigator::class, null, null),
                    scope.get(SessionState::class, null, null)
                )
            }
            23 -> {
                val scope = p1 as Scope
                // ModuleDefinition case 2 registers ToolbarState as a factory. Each resolution
                // therefore runs this case again and builds a new instance around whatever its
                // three dependencies resolve to.
                return ToolbarState(
                    scope.get(LanguageManager::class, null, null),
                    scope.get(LanguageSettings::class, null, null),
                    scope.get(LoginService::class, null, null)
                )
            }
            // Registered as a singleton in ModuleDefinition case 1, so Koin reuses the first
            // instance this creates.
            24 -> return LoginNavigationFactory()
            25 -> return HomeRouter()
            26 -> {
                val scope = p1 as Scope
                // Receives the ActivityStore resolved from the scope, so it sees whatever activity
                // reference that store holds.
                return ErrorNavigator(scope.get(ActivityStore::class, null, null))
            }
            27 -> {
                val scope = p1 as Scope
                // ModuleDefinition case 1 registers HomeRouter as a singleton just before
                // HomeNavigator. Both are resolved here only when HomeNavigator is created.
                return HomeNavigator(
                    scope.get(HomeRouter::class, null, null),
                    scope.get(ActivityStore::class, null, null)
                )
            }
            28 -> {
                val scope = p1 as Scope
                // Each resolved type needs its own definition in the scope: SessionState,
                // PasscodeManager, LoginNavigationFactory (case 24) and ActivityStore (case 10).
                return LoginNavigator(
                    scope.get(SessionState::class, null, null),
                    scope.get(PasscodeManager::class, null, null),
                    scope.get(LoginNavigationFactory::class, null, null),
                    scope.get(ActivityStore::class, null, null)
                )
            }
            else -> {
                // Every index not listed above, including negative ones, ends here and builds a
                // LoginService from an HttpClient.
                val scope = p1 as Scope
                return LoginService(scope.get(HttpClient::class, null, null))
            }
        }
    }
}
