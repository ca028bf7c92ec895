package app.base

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.webkit.ValueCallback

import androidx.activity.C_2
import androidx.activity.D_2
import androidx.activity.n
import androidx.activity.o_2
import androidx.activity.q_2
import androidx.activity.r_2

import app.filechooser.FileChooserHelper
import app.filechooser.LanguageSelectorDialog
import app.language.LanguageManager
import app.language.LocaleContextWrapper
import app.log.AppLog

import app.state.k_2

import W2.a
import W2.b
import W2.d
import X2.e
import X2.f
import androidx.activity.result.a
import androidx.fragment.app.A
import androidx.fragment.app.d
import androidx.fragment.app.g

import lv.belririo.app.api.net.NetworkManager
import lv.belririo.app.api.net.NetworkState

import java.lang.ref.WeakReference

abstract class BaseActivity : k_2() {

    /**
     * Read from attachBaseContext, before onCreate, so it must resolve without anything onCreate
     * sets up.
     */
    @Suppress("UNCHECKED_CAST")
    private val languageStore: LanguageManager by (lazy( mode = LazyThreadSafetyMode.SYNCHRONIZED,
        initializer = ViewModelLazyFactory(this, 0)
    ) as Lazy<LanguageManager>)
    @Suppress("UNCHECKED_CAST")
    private val activityStore: ActivityStore by (lazy( mode = LazyThreadSafetyMode.SYNCHRONIZED,
        initializer = ViewModelLazyFactory(this, 1)
    ) as Lazy<ActivityStore>)
    private val handler = Handler(Looper.getMainLooper())
    private val compositeDisposable = X2.a_2()
    /**
     * Read only from onCreate, so no locking.
     */
    @Suppress("UNCHECKED_CAST")
    private val readViewModel: LanguageSelectorDialog by (lazy( mode = LazyThreadSafetyMode.NONE,
        initializer = ViewModelLazyFactory(this, 2)
    ) as Lazy<LanguageSelectorDialog>)
    @Suppress("UNCHECKED_CAST")
    private val launcher: FileChooserHelper by (lazy(
        initializer = FactoryLambda(this, 0)
    ) as Lazy<FileChooserHelper>)
    /**
     * Posted when the connection is lost and removed in onStop.
     */
    private val networkLostRunnable = C.a_2(this, 9)

    private fun onNetworkChanged(state: NetworkState) {
        if (state == NetworkState.Available) {
            handler.removeCallbacks(networkLostRunnable)
            // No fragment transaction once the activity is finishing or destroyed.
            if (!isFinishing && !isDestroyed) {
                val fragment = supportFragmentManager.A("connection_lost")
                if (fragment != null) {
                    val transaction = androidx.fragment.app.a_2(supportFragmentManager)
                    transaction.g(fragment)
                    transaction.d(true)
                }
            }
        } else {
            // Reacts to a lost connection only after a short delay
            handler.postDelayed(networkLostRunnable, 1000L)
        }
    }

    /**
     * The stored locale is applied before the base context is attached, so resources load in that
     * language from the start; this also replaces the default locale list.
     */
    override fun attachBaseContext(newBase: Context) {
        val locale = languageStore.resolveLocale()
        val config = newBase.resources.configuration
        config.setLocale(locale)
        val list = LocaleList(locale)
        LocaleList.setDefault(list)
        config.setLocales(list)
        val context = newBase.createConfigurationContext(config)
        super.attachBaseContext(LocaleContextWrapper(context))
    }

    override fun onConfigurationChanged( newConfig: Configuration ) {
        super.onConfigurationChanged( newConfig )
        languageStore.run {
            applyLocale(this@BaseActivity, currentTag)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {

        // Bars are styled before super.onCreate; API 29 and up use a different styler than older
        // releases.
        val barStyler: r_2 = if (Build.VERSION.SDK_INT >= 29) q_2() else o_2()
        val transparent = D_2(0, 0, C_2.q)
        val translucentNav = D_2(n.a, n.b, C_2.q)
        val decorView = window.decorView
        val isLightBg = C_2.q.invoke( decorView.resources ) as Boolean
        val isLightNav = C_2.q.invoke( decorView.resources ) as Boolean
        barStyler.a( transparent, translucentNav,
                      window, decorView,
                      isLightBg,
                      isLightNav )

        super.onCreate(savedInstanceState)

        activityStore.run {
            // Held weakly so the store does not keep a destroyed activity in memory.
            activityRef = WeakReference(this@BaseActivity)
        }
        // First access here creates the launcher.
        launcher.viewModel = readViewModel
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.run {
            setTag( this@BaseActivity.javaClass.simpleName )
            debug("onDestroy()")
        }
    }

    override fun onStart() {
        super.onStart()
        AppLog.run {
            setTag(this@BaseActivity.javaClass.simpleName)
            debug("onStart()")
        }
        // A new subscription is made on every start and disposed in onStop, so at most one
        // observer is active while started.
        val stateObservable = NetworkManager.stateObservable.d(i3.e_2.a)
            .a(V2.b_2.a())
        val observer = c3.a_2({ state: NetworkState -> onNetworkChanged(state) }, b3.a_2.d)
        stateObservable.b(observer)
        compositeDisposable.e(observer)
        // Asked after subscribing, so a state it publishes reaches the new observer.
        NetworkManager.checkConnection()
    }

    override fun onStop() {
        super.onStop()
        AppLog.run {
            setTag(this@BaseActivity.javaClass.simpleName)
            debug("onStop()")
        }
        compositeDisposable.f()
        // Drops a pending lost-connection callback so it cannot run while stopped.
        handler.removeCallbacks(networkLostRunnable)
    }

    open fun onLocaleChanged() {}

    /** The lost-connection screen, over the content; networkLostRunnable runs this. */
    internal fun showConnectionLost() {
        if (supportFragmentManager.A("connection_lost") == null) {
            androidx.fragment.app.a_2(supportFragmentManager)
                .add(android.R.id.content, ConnectionLostFragment(), "connection_lost")
                .d(true)
        }
    }

    fun requestCameraPermission( callback: ValueCallback<Array<Uri>> ) {
        // Stored before launching so the result can reach it; a later request replaces an earlier
        // callback.
        launcher.filePathCallback = callback
        launcher.permissionLauncher.a( "android.permission.CAMERA" )
    }

    fun requestFilePermission( callback: ValueCallback<Array<Uri>> ) {
        launcher.filePathCallback = callback
        launcher.documentLauncher.a( "*/*" )
    }

    fun setLocale(langCode: String) {
        languageStore.applyLocale(this, langCode)
        // Subclasses are notified only after the locale has been applied.
        onLocaleChanged()
    }
}
