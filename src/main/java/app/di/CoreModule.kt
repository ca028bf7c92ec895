/*
 * A Koin module that registers the app's core singletons. Some come from DependencyFactory by case
 * number and are cast to the type asked for; the rest are built directly from the Android context
 * or from other singletons. Each single is created on its first request and shared after that.
 * get() resolves the chain SharedPreferences, then SettingsStore, then BiometricsManager.
 */
package app.di

import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.base.ActivityStore
import app.biometrics.BiometricsManager
import app.session.SessionState
import app.help.HelpHandler
import app.fragment.LoadingIndicator
import app.language.LanguageManager
import app.language.LanguageSettings
import app.passcode.PasscodeManager
import app.passcode.lock.LockConfiguration
import app.session.SessionEvents
import app.settings.SettingsStore
import app.webview.SessionStore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import lv.belririo.app.api.HttpClient
import lv.belririo.app.application.BelriRioApplication
import lv.belririo.app.application.SessionListener
import lv.belririo.app.login.LoginService
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import pushutil.NotificationHelper
import services.AnalyticsService

/**
 * The singletons that KoinModules' two modules leave out: DependencyFactory cases 7–14 and 29,
 * and the types that no case builds.
 */
val coreModule = module {
    // The cast must match what that factory case returns, or the first injection of this type
    // throws ClassCastException.
    single { DependencyFactory(7)(this, it) as SessionStore }
    single { DependencyFactory(8)(this, it) as LanguageSettings }
    single { DependencyFactory(9)(this, it) as LanguageManager }
    single { DependencyFactory(10)(this, it) as ActivityStore }
    single { DependencyFactory(11)(this, it) as SessionEvents }
    single { DependencyFactory(12)(this, it) as SessionState }
    single { DependencyFactory(13)(this, it) as SessionListener }
    single { DependencyFactory(14)(this, it) as PasscodeManager }
    single { DependencyFactory(29)(this, it) as LoginService }
    single<SharedPreferences> { PreferenceManager.getDefaultSharedPreferences(androidContext()) }
    single { SettingsStore(get()) }
    single { BiometricsManager(get()) }
    single { LockConfiguration() }
    // androidContext must be the BelriRioApplication instance, or this cast fails when the client
    // is first requested.
    single { HttpClient(androidContext() as BelriRioApplication, get()) }
    single { AnalyticsService() }
    single { FirebaseRemoteConfig() }
    single { NotificationHelper() }
    single { LoadingIndicator() }
    single { HelpHandler() }
}
