package app.di

import app.filechooser.FileChooserViewModel
import app.home.HomeNavigator
import app.home.HomeRouter
import app.home.ToolbarState
import app.home.WebViewModel
import app.koin.definition.BeanDefinition
import app.koin.instance.ViewModelFactory
import app.koin.module.MutableBoolean
import app.koin.module.createdAtStart
import app.koin.module.register
import app.koin.registry.RootQualifier
import app.support.ModuleHelper
import app.viewmodels.HomeLoginViewModel
import app.viewmodels.HomePasscodeViewModel
import app.viewmodels.PasscodeBiometricsViewModel
import app.viewmodels.PasscodeCreateViewModel
import app.viewmodels.PasscodeLoginViewModel
import kotlin.coroutines.CoroutineContext
import lv.belririo.app.error.ErrorNavigator
import lv.belririo.app.login.LoginNavigationFactory
import lv.belririo.app.login.LoginNavigator
import lv.belririo.app.login.LoginService
import lv.belririo.app.login.LoginViewModel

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
                val module = p1 as MutableBoolean
                val qualifier = RootQualifier.rootQualifier
                // The DependencyFactory indices here (24–28) must match the cases that build each
                // registered type.
                val navigationFactory = ModuleHelper.registerSingle(
                    BeanDefinition(qualifier, LoginNavigationFactory::class, DependencyFactory(24), 1), module)
                // Singletons are created eagerly when the module asks for it
                val createdAtStart = module.createdAtStart
                if (createdAtStart) {
                    module.eagerInstances.add(navigationFactory)
                }
                val homeRouter = ModuleHelper.registerSingle(
                    BeanDefinition(qualifier, HomeRouter::class, DependencyFactory(25), 1), module)
                if (createdAtStart) {
                    module.eagerInstances.add(homeRouter)
                }
                val errorNavigator = ModuleHelper.registerSingle(
                    BeanDefinition(qualifier, ErrorNavigator::class, DependencyFactory(26), 1), module)
                if (createdAtStart) {
                    module.eagerInstances.add(errorNavigator)
                }
                val homeNavigator = ModuleHelper.registerSingle(
                    BeanDefinition(qualifier, HomeNavigator::class, DependencyFactory(27), 1), module)
                if (createdAtStart) {
                    module.eagerInstances.add(homeNavigator)
                }
                val loginNavigator = ModuleHelper.registerSingle(
                    BeanDefinition(qualifier, LoginNavigator::class, DependencyFactory(28), 1), module)
                if (createdAtStart) {
                    module.eagerInstances.add(loginNavigator)
                }
                return Unit
            }
            2 -> {
                val module = p1 as MutableBoolean
                val qualifier = RootQualifier.rootQualifier
                // These use kind 2 through ViewModelFactory instead of the kind 1 singleton path,
                // and none is added to eagerInstances.
                module.register(ViewModelFactory(BeanDefinition(qualifier, WebViewModel::class, DependencyFactory(15), 2)))
                module.register(ViewModelFactory(BeanDefinition(qualifier, LoginViewModel::class, DependencyFactory(16), 2)))
                module.register(ViewModelFactory(BeanDefinition(qualifier, PasscodeCreateViewModel::class, DependencyFactory(17), 2)))
                module.register(ViewModelFactory(BeanDefinition(qualifier, FileChooserViewModel::class, DependencyFactory(18), 2)))
                module.register(ViewModelFactory(BeanDefinition(qualifier, PasscodeLoginViewModel::class, DependencyFactory(19), 2)))
                module.register(ViewModelFactory(BeanDefinition(qualifier, PasscodeBiometricsViewModel::class, DependencyFactory(20), 2)))
                module.register(ViewModelFactory(BeanDefinition(qualifier, HomePasscodeViewModel::class, DependencyFactory(21), 2)))
                module.register(ViewModelFactory(BeanDefinition(qualifier, HomeLoginViewModel::class, DependencyFactory(22), 2)))
                module.register(ViewModelFactory(BeanDefinition(qualifier, ToolbarState::class, DependencyFactory(23), 2)))
                return Unit
            }
            // Does nothing.
            3 -> return Unit
            // Cases 4–10 and the else branch each pass p1 to one LoginService function. Any index
            // above 10 goes to parseRegisterResponse, and a p1 that is not a String throws.
            4 -> return LoginService.parsePingResponse(p1 as String)
            5 -> return LoginService.parseRecoverPasswordResponse(p1 as String)
            6 -> return LoginService.parseBiometricsCreateResponse(p1 as String)
            7 -> return LoginService.parseLoginResponse(p1 as String)
            8 -> return LoginService.parsePasscodeLoginResponse(p1 as String)
            9 -> return LoginService.parseUserData(p1 as String)
            10 -> return LoginService.logPushNotificationToken(p1 as String)
            else -> return LoginService.parseRegisterResponse(p1 as String)
        }
    }
}
