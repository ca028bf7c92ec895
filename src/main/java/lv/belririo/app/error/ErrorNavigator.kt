package lv.belririo.app.error

import base.ActivityStore
import app.navigation.BaseNavigator

import N2.d_2
import N2.e_2
import W2.a
import W2.b
import W2.d
import X2.e

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.k

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import lv.belririo.app.api.net.NetworkManager
import lv.belririo.app.login.LoginActivity

import timber.log.Timber
import timber.log.b
import timber.log.c

class ErrorNavigator(activityStore: ActivityStore) : BaseNavigator(activityStore) {

    private val compositeDisposable = X2.a_2()
    private val errorObservable: e_2<Throwable> = d_2()
    private val httpErrorObservable: e_2<WebViewError> = d_2()

    /**
     * Both streams are subscribed once here; their observers are kept in compositeDisposable so
     * they can be disposed together.
     */
    init {
        val errors = errorObservable
            .d(i3.e_2.a)
            .a(V2.b_2.a())
        val errorObserver = c3.a_2({ error: Throwable -> onError(error) }, b3.a_2.d)
        errors.b(errorObserver)
        compositeDisposable.e(errorObserver)

        val httpErrors = httpErrorObservable
            .d(i3.e_2.a)
            .a(V2.b_2.a())
        val httpErrorObserver = c3.a_2({ error: WebViewError -> onHttpError(error) }, b3.a_2.d)
        httpErrors.b(httpErrorObserver)
        compositeDisposable.e(httpErrorObserver)
    }

    private fun navigateToNotFoundError(hasBackstack: Boolean) {
        dismissAllDialogs()
    }

    private fun navigateToTimeoutError() {
        // Timeouts are acted on only while LoginActivity is shown.
        if (activity !is LoginActivity) return
        dismissAllDialogs()
    }

    private fun navigateToConnectError() {
        dismissAllDialogs()
    }

    private fun dismissAllDialogs() {
        // Local copy so the null check and the use below see the same reference; a finishing
        // activity is left alone.
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            activity.supportFragmentManager.fragments.forEach {
                if (it is DialogFragment) it.k()
            }
            return
        }
        Timber.b("missing activity reference!")
    }

    fun onError(error: Throwable) {
        // Errors while offline are dropped without logging; exception types not listed below are
        // only logged.
        if (!NetworkManager.isOnline()) return
        Timber.c(error)
        when (error) {
            is SocketTimeoutException -> navigateToTimeoutError()
            is UnknownHostException, is ConnectException -> navigateToConnectError()
        }
    }

    fun onHttpError(error: WebViewError) {
        if (!NetworkManager.isOnline()) return
        // WebView also requests favicon.ico, and failures for it are not reported.
        val ignorePage = "favicon.ico"
        if (error.requestUrl.toString().endsWith(ignorePage)) return
        // Exact path match, so "/feed/" or "/feed/1" give false.
        val isServerRefresh = when (error.requestUrl.path) {
            "/agreements/meters" -> true
            "/agreements" -> true
            "/feed" -> true
            else -> false
        }
        val code = error.code
        Timber.c(WebViewException(requestUrl = error.requestUrl.toString(), code = code))
        when {
            // 404 is checked first; every other code from 400 up goes to the connect error, so 403
            // and 500 both do.
            code == 404 -> navigateToNotFoundError(!isServerRefresh)
            code.isServerError() -> navigateToConnectError()
        }
    }

    /**
     * Callers only push; handling happens in the subscriptions set up in init.
     */
    fun sendException(event: Throwable) {
        errorObservable.accept(event)
    }

    fun sendHttpError(error: WebViewError) {
        httpErrorObservable.accept(error)
    }
}
