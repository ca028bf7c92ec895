/*
 * Holds, behind one Function1 type chosen by caseIndex, the safeCast for
 * CoroutineDispatcherBase.Key, two Koin module bodies and calls into LoginService's string
 * parsers. Case 1 registers navigation singletons and case 2 registers view-model factories. Each
 * pairs a type with a DependencyFactory index whose invoke later builds the instance from the
 * scope. These cases only record definitions in the module; instances are built when Koin resolves
 * a type, or at start for singletons added to eagerInstances.
 */
package app.di

import app.filechooser.FileChooserViewModel
import app.home.HomeNavigator
import app.home.HomeRouter
import app.home.ToolbarState
import app.home.WebViewModel
import app.support.ModuleHelper
import app.viewmodels.PasscodeSetupViewModel
import app.viewmodels.HomePasscodeViewModel
import app.viewmodels.PasscodeBiometricsViewModel
import app.viewmodels.PasscodeCreateViewModel
import app.viewmodels.PasscodeConfirmViewModel
import kotlin.coroutines.CoroutineContext
import lv.belririo.app.error.ErrorNavigator
import lv.belririo.app.login.LoginNavigationFactory
import lv.belririo.app.login.LoginNavigator
import lv.belririo.app.login.LoginService
import lv.belririo.app.login.LoginViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module

class ModuleDefinition(
    @JvmField val caseIndex: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when(caseIndex) {
            0 -> {
                // Used as the safeCast of CoroutineDispatcherBase.Key. An element that is not a
                // CoroutineDispatcherBase maps to null, so a lookup by that key misses it.
                val element = p1 as CoroutineContext.Element?
                return element as? CoroutineDispatcherBase
            }
            1 -> {
                val module = p1 as Module
                // Every definition in this case passes this same qualifier as the first
                // BeanDefinition argument.
                val qualifier = ModuleHelper.rootScopeQualifier()
                // The DependencyFactory indexes here map 24 to LoginNavigationFactory, 25 to
                // HomeRouter, 26 to ErrorNavigator, 27 to HomeNavigator and 28 to LoginNavigator.
                val navigationFactory = ModuleHelper.registerSingle(
                    BeanDefinition(qualifier, LoginNavigationFactory::class, null, DependencyFactory(24), Kind.Singleton), module)
                // Singletons are created eagerly when the module asks for it
                val createdAtStart = ModuleHelper.createdAtStart(module)
                // The flag is read once and reused for all five definitions, so they are either
                // all eager or all lazy.
                if (createdAtStart) {
                    module.eagerInstances.add(navigationFactory)
                }
                val homeRouter = ModuleHelper.registerSingle(
                    BeanDefinition(qualifier, HomeRouter::class, null, DependencyFactory(25), Kind.Singleton), module)
                if (createdAtStart) {
                    module.eagerInstances.add(homeRouter)
                }
                val errorNavigator = ModuleHelper.registerSingle(
                    BeanDefinition(qualifier, ErrorNavigator::class, null, DependencyFactory(26), Kind.Singleton), module)
                if (createdAtStart) {
                    module.eagerInstances.add(errorNavigator)
                }
                val homeNavigator = ModuleHelper.registerSingle(
                    BeanDefinition(qualifier, HomeNavigator::class, null, DependencyFactory(27), Kind.Singleton), module)
                if (createdAtStart) {
                    module.eagerInstances.add(homeNavigator)
                }
                val loginNavigator = ModuleHelper.registerSingle(
                    BeanDefinition(qualifier, LoginNavigator::class, null, DependencyFactory(28), Kind.Singleton), module)
                if (createdAtStart) {
                    module.eagerInstances.add(loginNavigator)
                }
                // Returns Unit like a module declaration block; the registrations made above are
                // the whole effect.
                return Unit
            }
            2 -> {
                val module = p1 as Module
                // Both cases use the same qualifier, so the singletons from case 1 and these
                // factories are declared alike apart from their kind.
                val qualifier = ModuleHelper.rootScopeQualifier()
                // These are Kind.Factory definitions in a FactoryInstanceFactory instead of
                // singletons, and none is added to eagerInstances.
                ModuleHelper.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(qualifier, WebViewModel::class, null, DependencyFactory(15), Kind.Factory)), module)
                ModuleHelper.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(qualifier, LoginViewModel::class, null, DependencyFactory(16), Kind.Factory)), module)
                ModuleHelper.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(qualifier, PasscodeCreateViewModel::class, null, DependencyFactory(17), Kind.Factory)), module)
                ModuleHelper.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(qualifier, FileChooserViewModel::class, null, DependencyFactory(18), Kind.Factory)), module)
                ModuleHelper.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(qualifier, PasscodeConfirmViewModel::class, null, DependencyFactory(19), Kind.Factory)), module)
                ModuleHelper.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(qualifier, PasscodeBiometricsViewModel::class, null, DependencyFactory(20), Kind.Factory)), module)
                ModuleHelper.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(qualifier, HomePasscodeViewModel::class, null, DependencyFactory(21), Kind.Factory)), module)
                ModuleHelper.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(qualifier, PasscodeSetupViewModel::class, null, DependencyFactory(22), Kind.Factory)), module)
                // ToolbarState is declared alongside the view models as a factory, so each
                // injection gets a new instance from DependencyFactory case 23.
                ModuleHelper.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(qualifier, ToolbarState::class, null, DependencyFactory(23), Kind.Factory)), module)
                return Unit
            }
            // A no-op that returns Unit whatever p1 is.
            3 -> return Unit
            // Cases 4 to 10 and every other index cast p1 to String and return whatever the
            // LoginService call gives back. A null or non-String p1 makes the cast throw before
            // that call runs.
            4 -> return LoginService.parsePingResponse(p1 as String)
            5 -> return LoginService.parseRecoverPasswordResponse(p1 as String)
            6 -> return LoginService.parseBiometricsCreateResponse(p1 as String)
            7 -> return LoginService.parseLoginResponse(p1 as String)
            8 -> return LoginService.parsePasscodeLoginResponse(p1 as String)
            9 -> return LoginService.parseUserData(p1 as String)
            // This case hands the string to logPushNotificationToken rather than a parse function,
            // and still returns that call's result.
            10 -> return LoginService.logPushNotificationToken(p1 as String)
            else -> return LoginService.parseRegisterResponse(p1 as String)
        }
    }
}
