/*
 * Application entry point whose onCreate stores itself in a static instance, forces light mode,
 * loads or creates a persistent install UUID and starts Koin. It then wires logging, network
 * monitoring, session lifecycle tracking, Firebase messaging and the news notification channel.
 * The injected properties are lazy Koin delegates, so each resolves on first access, which must
 * come after startKoin.
 */
package lv.belririo.app.application

import services.AnalyticsService
import logging.LogcatLogger
import app.session.SessionState
import app.di.coreModule
import app.di.KoinModules

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.util.UUID

import lv.belririo.app.R
import lv.belririo.app.api.net.NetworkManager
import lv.belririo.app.login.LoginService
import lv.belririo.app.util.UIUtils

import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

import timber.log.Timber

class BelriRioApplication : Application() {

    companion object {
        /**
         * Set first thing in onCreate; reading it earlier, e.g. from NetworkManager, throws
         * because it is lateinit.
         */
        lateinit var instance: BelriRioApplication
    }

    private val loggingService: AnalyticsService by inject()
    private val sessionListener: SessionListener by inject()
    private val analyticsService: AnalyticsService by inject()
    val session: SessionState by inject()
    /**
     * Kept as the Lazy itself so callers can choose when LoginService is resolved.
     */
    val loginServiceLazy: Lazy<LoginService> = inject()
    private val remoteConfig: FirebaseRemoteConfig by inject()
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Empty until onCreate fills it from preferences or a new random UUID.
     */
    var uuid = ""

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing key yields an empty string, so the first launch generates and saves a UUID and
        // later launches reuse it.
        uuid = sharedPreferences.getString("uuid", "").orEmpty()
        if (uuid.isNullOrEmpty()) {
            uuid = UUID.randomUUID().toString()
            sharedPreferences.edit().putString("uuid", uuid).apply()
        }

        // Must run before any injected property is read, because each by inject() resolves from
        // this started container.
        startKoin {
            androidContext(this@BelriRioApplication)
            modules(KoinModules.navigationModule, KoinModules.viewModelModule, coreModule)
        }

        // Reading analyticsService here is the first injection access, so it depends on startKoin
        // having run just above.
        Timber.plant(LogcatLogger(analyticsService))
        NetworkManager.registerCallback()

        // Gives SessionListener process-wide ON_START and ON_STOP events to track foreground and
        // background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(sessionListener)

        // FirebaseInitProvider does this before onCreate where the host runs manifest providers;
        // a second call returns the app it made.
        FirebaseApp.initializeApp(this)
        // Only logs whether fetching the messaging token succeeded; the token value is not used
        // here.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            Timber.i("firebase token ready, received: ${it.isSuccessful}")
        }

        // Notification channels exist from API 26 on; creating "news" again on later starts does
        // not change its stored importance.
        if (UIUtils.hasO()) {
            // create channel
            val name = getString(R.string.channel_name)
            val description = getString(R.string.channel_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            // Notifications must name the channel id "news" to be posted into this channel.
            val channel = NotificationChannel("news", name, importance)
            channel.description = description

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
