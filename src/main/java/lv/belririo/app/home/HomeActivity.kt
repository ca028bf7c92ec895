/*
 * Hosts the home screen: onCreate checks the saved session and either forces the login flow or
 * opens the home web page through the home navigator. Back presses go first to a modal or main
 * BaseFragment, then pop the fragment back stack, and finally need a second press within three
 * seconds to clear the session and leave the app. Between resume and pause/stop it listens for
 * finished downloads and for session events, and an expiry either logs out or overlays a passcode
 * fragment. Each user interaction stamps the session timer's last-activity time.
 */
package lv.belririo.app.home

import logging.AppLog
import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import lv.belririo.app.R
import lv.belririo.app.application.SessionListener
import app.base.BaseActivity
import app.di.DependencyFactory
import app.session.SessionState
import app.fragment.BaseFragment
import app.home.HomeNavigator
import app.home.MultiActionReceiver
import lv.belririo.app.login.LoginNavigator
import lv.belririo.app.login.error.OnCreateSessionExpiredException
import app.passcode.PasscodeManager
import app.passcode.PasscodeFragment
import org.koin.android.ext.android.inject

class HomeActivity : BaseActivity()
{
    companion object
    {
        // Starting back stack count; zero sends a back press to the exit prompt instead of popping
        // a page.
        const val INITIAL_VALUE = 0
    }

    private val session: SessionState by inject()

    private val loginNavigator: LoginNavigator by inject()

    private val homeNavigator: HomeNavigator by inject()

    private val sessionListener: SessionListener by inject()

    private val passcodeManager: PasscodeManager by inject()

    private var backStackCount = INITIAL_VALUE

    /**
     * Zero means no exit prompt has been shown yet; otherwise it holds the time the prompt toast
     * was shown.
     */
    private var lastBackPressTime: Long = 0L

    /**
     * Window for the confirming press: prompt at 10000 ms, next press at 12000 ms gives 13000 >
     * 12000 and exits, while a press at 13000 ms gives 13000 <= 13000 and shows the prompt again.
     */
    private val backPressTimeoutMillis: Long = 3000L

    private val disposables: CompositeDisposable = CompositeDisposable()

    private val homeNavigatorFactory: DependencyFactory = DependencyFactory(27)

    /**
     * Registered in onResume and unregistered in onPause, so it only receives download broadcasts
     * while the activity is in the foreground.
     */
    private val downloadReceiver = MultiActionReceiver(this, 0)

    override fun onBackPressed()
    {
        // While the passcode fragment is shown this stays false, so no fragment is asked, but the
        // press still reaches the back stack or exit handling below.
        var isBackPressConsumed = false

        if (supportFragmentManager.findFragmentByTag("passcode_security") != null)
        {
            AppLog.warn("Ignore back press by fragment if passcode security is shown")
        }
        else
        {
            val popupFragment = supportFragmentManager.findFragmentById(R.id.modal)
            AppLog.info("current popup fragment: $popupFragment")

            // A modal fragment takes precedence; the main fragment is asked only when the modal
            // slot holds no BaseFragment.
            if (popupFragment is BaseFragment)
            {
                isBackPressConsumed = popupFragment.performBackPress()
            }
            else
            {
                val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment)
                AppLog.info("current fragment: $currentFragment")

                if (currentFragment is BaseFragment)
                {
                    isBackPressConsumed = currentFragment.performBackPress()
                }
            }
        }

        if (isBackPressConsumed)
        {
            return
        }

        when
        {
            // The count is taken in onCreate and updated on every stack change, so a page opened
            // over the first one is popped before the exit prompt.
            backStackCount > 0 ->
            {
                // A failure of the platform back handling is logged instead of crashing the
                // activity.
                runCatching {
                    super.onBackPressed()
                }.onFailure {
                    AppLog.error(it)
                }
            }
            else ->
            {
                val now = System.currentTimeMillis()

                when
                {
                    // A first press, or one after the window has passed, only shows the prompt and
                    // restarts the window.
                    lastBackPressTime == 0L || lastBackPressTime + backPressTimeoutMillis <= now ->
                    {
                        Toast.makeText(this, getString(R.string.base_046), Toast.LENGTH_LONG).show()
                        lastBackPressTime = now
                    }
                    else -> {
                        // The session is cleared before every activity in the task is finished.
                        session.clear()
                        finishAffinity()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        when
        {
            session.isExpired() ->
            {
                AppLog.warn("clear saved instance state bundle if session is empty")
                // Emptying the bundle before super.onCreate means no saved fragment state is
                // restored for an expired session.
                savedInstanceState?.clear()
            }
        }

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home)

        // A missing profile counts as a missing token, because the safe call yields null and
        // isNullOrEmpty accepts null.
        val isTokenNullOrEmpty = session.getProfile()?.authToken.isNullOrEmpty()

        if (isTokenNullOrEmpty || session.isExpired())
        {
            AppLog.warn("session state is invalid in onCreate() method...")
            AppLog.error(OnCreateSessionExpiredException())
            loginNavigator.forceNavigateToLogin()
            // Returning here skips the back stack listener and the web page, leaving navigation to
            // the login flow.
            return
        }

        supportFragmentManager.addOnBackStackChangedListener(
            object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged()
                {
                    backStackCount = supportFragmentManager.backStackEntryCount
                }
            })

        // The listener fires only on changes, so the count present at creation is read once here.
        backStackCount = supportFragmentManager.backStackEntryCount

        homeNavigator.openWeb("", false, false, true, false)
    }

    override fun onPause()
    {
        super.onPause()
        unregisterReceiver(downloadReceiver)
    }

    override fun onResume()
    {
        super.onResume()

        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)

        // The overload taking an export flag exists from API 33, so older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED)
        }
        else
        {
            registerReceiver(downloadReceiver, filter)
        }
    }

    override fun onResumeFragments()
    {
        AppLog.debug("onResumeFragments()")

        super.onResumeFragments()

        // the observer is kept in disposables so that onStop() clears it and nothing leaks; a resume
        // without a stop first drops the observer of the last resume, so only one is active
        disposables.clear()
        // Events are subscribed on the IO scheduler and delivered on the main thread, so
        // onSessionExpired can touch fragments.
        val sessionEvents = session.listeners
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Only a true event triggers expiry handling, and an error goes to RxJavaPlugins' global
        // error handler because no error consumer is given.
        val observer = LambdaObserver(Consumer<Boolean> { if (it) onSessionExpired() }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        sessionEvents.subscribe(observer)
        disposables.add(observer)

        // Checking the current state catches an expiry that happened while no observer was active,
        // for example while the activity was stopped.
        if (session.isExpired())
        {
            onSessionExpired()
        }
    }

    override fun onStop()
    {
        super.onStop()
        AppLog.debug("onStop()")
        // The session observer is disposed here, so expiry is not handled while stopped.
        disposables.clear()
    }

    override fun onUserInteraction()
    {
        super.onUserInteraction()
        val sessionTimer = sessionListener.sessionTimer
        if (sessionTimer != null)
        {
            // The write is made while holding the timer's own monitor, shared with any other code
            // that synchronizes on the same object.
            synchronized(sessionTimer)
            {
                sessionTimer.lastActivity = System.currentTimeMillis()
            }
        }
    }

    /**
     * Without a passcode, or with a passcode but no stored biometrics key, the user is logged out;
     * with both, a passcode fragment is laid over the screen.
     */
    fun onSessionExpired()
    {
        AppLog.debug("onSessionExpired()")

        when
        {
            !passcodeManager.hasPasscode() -> loginNavigator.logout()

            passcodeManager.storage.getString("biometrics_key") != null ->
            {
                when
                {
                    // The tag check keeps a second expiry event from stacking another passcode
                    // fragment.
                    supportFragmentManager.findFragmentByTag("passcode_security") != null ->
                        AppLog.warn("duplicate security passcode fragment")

                    !passcodeManager.hasPasscode() ->
                        AppLog.warn("ignore security passcode call without saved passcode")

                    else ->
                    {
                        AppLog.debug("show session security passcode()")

                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.add(
                            R.id.security_container,
                            PasscodeFragment(),
                            "passcode_security"
                        )
                        // Allowing state loss lets the fragment be added even after the activity
                        // state has been saved, where commit() would throw.
                        transaction.commitAllowingStateLoss()
                    }
                }
            }
            else -> loginNavigator.logout()
        }
    }
}
