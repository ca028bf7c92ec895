package app.di

import app.filechooser.FileChooserViewModel
import app.home.HomeNavigator
import app.home.HomeRouter
import app.home.ToolbarState
import app.home.WebViewModel
import app.viewmodels.HomeLoginViewModel
import app.viewmodels.HomePasscodeViewModel
import app.viewmodels.PasscodeBiometricsViewModel
import app.viewmodels.PasscodeCreateViewModel
import app.viewmodels.PasscodeLoginViewModel
import kotlin.coroutines.CoroutineContext
import lv.belririo.app.error.ErrorNavigator
import lv.belririo.app.login.LoginNavigationFactory
import lv.belririo.app.login.LoginNavigator
import lv.belririo.app.login.JsonParser
import lv.belririo.app.login.LoginViewModel
import logging.AppLog
import org.koin.core.module.Module

/**
 * One-argument counterpart of DependencyFactory. Case 1 registers the navigation singletons, case
 * 2 the view models, and cases 4 onward pass a response string to a LoginService function.
 */
class ModuleDefinition(
    @JvmField val caseIndex: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when(caseIndex) {
            0 -> {
                // Used as the phase of CoroutineDispatcherBase.Key. An element that is not a
                // CoroutineDispatcherBase maps to null, so a lookup by that key misses it.
                val element = p1 as CoroutineContext.Element?
                return element as? CoroutineDispatcherBase
            }
            1 -> {
                val module = p1 as Module
                // The DependencyFactory indices here (24–28) must match the cases that build each
                // registered type. Singletons are created eagerly when the module asks for it.
                module.single { DependencyFactory(24)(this, it) as LoginNavigationFactory }
                module.single { DependencyFactory(25)(this, it) as HomeRouter }
                module.single { DependencyFactory(26)(this, it) as ErrorNavigator }
                module.single { DependencyFactory(27)(this, it) as HomeNavigator }
                module.single { DependencyFactory(28)(this, it) as LoginNavigator }
                return Unit
            }
            2 -> {
                val module = p1 as Module
                // These are factories (a new instance per request) instead of singletons, and none
                // is created at start.
                module.factory { DependencyFactory(15)(this, it) as WebViewModel }
                module.factory { DependencyFactory(16)(this, it) as LoginViewModel }
                module.factory { DependencyFactory(17)(this, it) as PasscodeCreateViewModel }
                module.factory { DependencyFactory(18)(this, it) as FileChooserViewModel }
                module.factory { DependencyFactory(19)(this, it) as PasscodeLoginViewModel }
                module.factory { DependencyFactory(20)(this, it) as PasscodeBiometricsViewModel }
                module.factory { DependencyFactory(21)(this, it) as HomePasscodeViewModel }
                module.factory { DependencyFactory(22)(this, it) as HomeLoginViewModel }
                module.factory { DependencyFactory(23)(this, it) as ToolbarState }
                return Unit
            }
            // Does nothing.
            3 -> return Unit
            // Cases 4–10 and the else branch each pass p1 to one of LoginService's parsers, which
            // hand it to JsonParser. Any index above 10 goes to parseRegisterResponse, and a p1
            // that is not a String throws.
            4 -> return JsonParser.parsePingResponse(p1 as String)
            5 -> return JsonParser.parseRecoverPasswordResponse(p1 as String)
            6 -> return JsonParser.parseBiometricsCreateResponse(p1 as String)
            7 -> return JsonParser.parseResponse(p1 as String)
            8 -> return JsonParser.parseResponse(p1 as String)
            9 -> return JsonParser.parseUserData(p1 as String)
            10 -> return AppLog.log("registerPushNotificationToken(${p1 as String})")
            else -> return JsonParser.parseRegisterResponse(p1 as String)
        }
    }
}
