/*
 * Base activity that applies the app's chosen locale before the context is attached, sets up
 * edge-to-edge system bars, registers itself in the ActivityStore and connects a file chooser
 * helper. While started, it follows NetworkManager's state stream. A non-available state posts a
 * delayed runnable that adds a ConnectionLostFragment tagged "connection_lost". An Available state
 * cancels that runnable and removes the fragment. onStop drops the subscription and any pending
 * runnable, and the next onStart subscribes again.
 */
package app.base

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.webkit.ValueCallback

import androidx.activity.EdgeToEdgeBarStyle
import androidx.activity.EdgeToEdgeDefaults
import androidx.activity.EdgeToEdgeStyler
import androidx.activity.EdgeToEdgeStylerApi29
import androidx.activity.EdgeToEdgeStylerBase

import app.filechooser.FileChooserHelper
import app.filechooser.FileChooserViewModel
import app.language.LanguageManager
import app.language.LocaleContextWrapper
import logging.AppLog

import androidx.appcompat.app.AppCompatActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import io.reactivex.rxjava3.schedulers.Schedulers

import lv.belririo.app.api.net.NetworkManager
import lv.belririo.app.api.net.NetworkState

import java.lang.ref.WeakReference

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Taken from the Koin scope through ViewModelLazyFactory kind 0; its first use is in
     * attachBaseContext, which Android calls before onCreate.
     */
    @Suppress("UNCHECKED_CAST")
    private val languageManager: LanguageManager by (lazy( mode = LazyThreadSafetyMode.SYNCHRONIZED,
        initializer = ViewModelLazyFactory(this, 0)
    ) as Lazy<LanguageManager>)
    /**
     * Resolved through ViewModelLazyFactory kind 1 and given a weak reference to this activity in
     * onCreate.
     */
    @Suppress("UNCHECKED_CAST")
    private val activityStore: ActivityStore by (lazy( mode = LazyThreadSafetyMode.SYNCHRONIZED,
        initializer = ViewModelLazyFactory(this, 1)
    ) as Lazy<ActivityStore>)
    /**
     * Main-looper handler that delays the lost-connection screen; cancelling needs this same
     * handler and the same runnable instance.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the network subscription made in onStart; clear() in onStop disposes it but keeps the
     * container usable for the next onStart.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Built without locking; onCreate is its first use.
     */
    @Suppress("UNCHECKED_CAST")
    private val fileChooserViewModel: FileChooserViewModel by (lazy( mode = LazyThreadSafetyMode.NONE,
        initializer = ViewModelLazyFactory(this, 2)
    ) as Lazy<FileChooserViewModel>)
    @Suppress("UNCHECKED_CAST")
    private val fileChooserHelper: FileChooserHelper by (lazy(
        initializer = FactoryLambda(this, 0)
    ) as Lazy<FileChooserHelper>)
    /**
     * Kept as one instance so removeCallbacks can cancel every pending post of it.
     */
    private val networkLostRunnable = Runnable { showConnectionLost() }

    /**
     * Example: Lost at 0 ms, then Available at 600 ms, removes the pending run, so nothing is
     * shown; if the state is still lost at 1000 ms, the fragment is added. Several non-available
     * states each post another run, and one Available removes them all.
     */
    private fun onNetworkChanged(state: NetworkState) {
        if (state == NetworkState.Available) {
            handler.removeCallbacks(networkLostRunnable)
            // The pending runnable is removed even here, but fragment transactions are skipped on
            // a finishing or destroyed activity.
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
     * Builds a context whose configuration carries the resolved locale as both its locale and its
     * only locale list. It also makes that list the process default and wraps the result in
     * LocaleContextWrapper before handing it to the framework.
     */
    override fun attachBaseContext(newBase: Context) {
        val locale = languageManager.resolveLocale()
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
        languageManager.run {
            applyLocale(this@BaseActivity, currentTag)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {

        // Bars are styled before super.onCreate, and API 29 and up use the Api29 styler. The
        // status bar is fully transparent while the navigation bar gets the light or dark scrim.
        // Both dark flags come from the same dark-mode check of the decor view's resources.
        val barStyler: EdgeToEdgeStyler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) EdgeToEdgeStylerApi29() else EdgeToEdgeStylerBase()
        val transparent = EdgeToEdgeBarStyle(Color.TRANSPARENT, Color.TRANSPARENT, EdgeToEdgeDefaults.isDarkMode)
        val translucentNav = EdgeToEdgeBarStyle(EdgeToEdgeDefaults.lightScrim, EdgeToEdgeDefaults.darkScrim, EdgeToEdgeDefaults.isDarkMode)
        val decorView = window.decorView
        val statusBarIsDark = EdgeToEdgeDefaults.isDarkMode.invoke( decorView.resources )
        val navigationBarIsDark = EdgeToEdgeDefaults.isDarkMode.invoke( decorView.resources )
        barStyler.setUp( transparent, translucentNav,
                      window, decorView,
                      statusBarIsDark,
                      navigationBarIsDark )

        super.onCreate(savedInstanceState)

        // A weak reference lets the store point at this activity without keeping it alive after it
        // is destroyed.
        activityStore.run {
            activityRef = WeakReference(this@BaseActivity)
        }
        // First access here creates the file chooser helper.
        fileChooserHelper.viewModel = fileChooserViewModel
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
        val stateObservable = NetworkManager.stateObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Only onNext is handled; with ON_ERROR_MISSING, a stream error goes to RxJava's global
        // error handler.
        val observer = LambdaObserver({ state: NetworkState -> onNetworkChanged(state) }, Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION, Functions.emptyConsumer())
        stateObservable.subscribe(observer)
        compositeDisposable.add(observer)
        NetworkManager.checkConnection()
    }

    override fun onStop() {
        super.onStop()
        AppLog.run {
            setTag(this@BaseActivity.javaClass.simpleName)
            debug("onStop()")
        }
        compositeDisposable.clear()
        handler.removeCallbacks(networkLostRunnable)
    }

    open fun onLocaleChanged() {}

    /** The lost-connection screen, over the content; networkLostRunnable runs this. */
    private fun showConnectionLost() {
        if (supportFragmentManager.findFragmentByTag("connection_lost") == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ConnectionLostFragment(), "connection_lost")
                .commitAllowingStateLoss()
        }
    }

    /**
     * The helper holds one callback, so a second request before the first result replaces it.
     */
    fun requestCameraPermission( callback: ValueCallback<Array<Uri>> ) {
        fileChooserHelper.filePathCallback = callback
        fileChooserHelper.permissionLauncher.launch( "android.permission.CAMERA" )
    }

    fun requestFilePermission( callback: ValueCallback<Array<Uri>> ) {
        fileChooserHelper.filePathCallback = callback
        fileChooserHelper.documentLauncher.launch( "*/*" )
    }

    /**
     * Subclasses get onLocaleChanged only after the manager has applied the new tag.
     */
    fun setLocale(langCode: String) {
        languageManager.applyLocale(this, langCode)
        onLocaleChanged()
    }
}
