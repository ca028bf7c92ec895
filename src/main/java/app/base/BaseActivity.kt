package app.base

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.webkit.ValueCallback

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity

import app.filechooser.FileChooserHelper
import app.filechooser.FileChooserViewModel
import app.language.LanguageManager
import app.language.LocaleContextWrapper
import logging.AppLog

import io.reactivex.rxjava3.disposables.CompositeDisposable

import lv.belririo.app.api.net.NetworkManager
import lv.belririo.app.api.net.NetworkState
import lv.belririo.app.util.toMainThread

import java.lang.ref.WeakReference

abstract class BaseActivity : AppCompatActivity() {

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
    private val compositeDisposable = CompositeDisposable()
    /**
     * Read only from onCreate, so no locking.
     */
    @Suppress("UNCHECKED_CAST")
    private val readViewModel: FileChooserViewModel by (lazy( mode = LazyThreadSafetyMode.NONE,
        initializer = ViewModelLazyFactory(this, 2)
    ) as Lazy<FileChooserViewModel>)
    @Suppress("UNCHECKED_CAST")
    private val launcher: FileChooserHelper by (lazy(
        initializer = FactoryLambda(this, 0)
    ) as Lazy<FileChooserHelper>)
    /**
     * Posted when the connection is lost and removed in onStop or when it is back: shows the
     * lost-connection screen over the content.
     */
    private val networkLostRunnable = Runnable {
        if (supportFragmentManager.findFragmentByTag("connection_lost") == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ConnectionLostFragment(), "connection_lost")
                .commitAllowingStateLoss()
        }
    }

    private fun onNetworkChanged(state: NetworkState) {
        if (state == NetworkState.Available) {
            handler.removeCallbacks(networkLostRunnable)
            // No fragment transaction once the activity is finishing or destroyed.
            if (!isFinishing && !isDestroyed) {
                val fragment = supportFragmentManager.findFragmentByTag("connection_lost")
                if (fragment != null) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.remove(fragment)
                    transaction.commitAllowingStateLoss()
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

        // Bars are styled before super.onCreate: transparent status bar, default navigation scrim.
        enableEdgeToEdge()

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
        val stateObservable = NetworkManager.stateObservable.toMainThread()
        val observer = stateObservable.subscribe { state: NetworkState -> onNetworkChanged(state) }
        compositeDisposable.add(observer)
        // Asked after subscribing, so a state it publishes reaches the new observer.
        NetworkManager.checkConnection()
    }

    override fun onStop() {
        super.onStop()
        AppLog.run {
            setTag(this@BaseActivity.javaClass.simpleName)
            debug("onStop()")
        }
        compositeDisposable.clear()
        // Drops a pending lost-connection callback so it cannot run while stopped.
        handler.removeCallbacks(networkLostRunnable)
    }

    open fun onLocaleChanged() {}

    fun requestCameraPermission( callback: ValueCallback<Array<Uri>> ) {
        // Stored before launching so the result can reach it; a later request replaces an earlier
        // callback.
        launcher.filePathCallback = callback
        launcher.permissionLauncher.launch( "android.permission.CAMERA" )
    }

    fun requestFilePermission( callback: ValueCallback<Array<Uri>> ) {
        launcher.filePathCallback = callback
        launcher.documentLauncher.launch( "*/*" )
    }

    fun setLocale(langCode: String) {
        languageStore.applyLocale(this, langCode)
        // Subclasses are notified only after the locale has been applied.
        onLocaleChanged()
    }
}
