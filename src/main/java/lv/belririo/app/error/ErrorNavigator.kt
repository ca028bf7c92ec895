/*
 * Receives errors from any thread through two relays, moves them to the main thread and reacts by
 * dismissing every dialog fragment of the current activity for connection, timeout and HTTP error
 * cases. sendException() and sendHttpError() are the entry points; the init block subscribes one
 * handler to each relay and keeps both subscriptions in compositeDisposable. Both handlers return
 * without doing anything while the device has no active network.
 */
package lv.belririo.app.error

import app.base.ActivityStore
import app.navigation.BaseNavigator

import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import io.reactivex.rxjava3.schedulers.Schedulers

import androidx.fragment.app.DialogFragment

import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import lv.belririo.app.api.net.NetworkManager
import lv.belririo.app.login.LoginActivity

import timber.log.Timber

class ErrorNavigator(activityStore: ActivityStore) : BaseNavigator(activityStore) {

    private val compositeDisposable = CompositeDisposable()
    /**
     * A PublishRelay never emits a terminal event, so these subscriptions stay active until
     * disposed.
     */
    private val errorObservable: Relay<Throwable> = PublishRelay.create()
    private val httpErrorObservable: Relay<WebViewError> = PublishRelay.create()

    init {
        val errors = errorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Built as a LambdaObserver so the observer is itself the Disposable that
        // compositeDisposable can hold.
        val errorObserver = LambdaObserver({ error: Throwable -> onError(error) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        errors.subscribe(errorObserver)
        compositeDisposable.add(errorObserver)

        val httpErrors = httpErrorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val httpErrorObserver = LambdaObserver({ error: WebViewError -> onHttpError(error) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        httpErrors.subscribe(httpErrorObserver)
        compositeDisposable.add(httpErrorObserver)
    }

    private fun navigateToNotFoundError(hasBackstack: Boolean) {
        dismissAllDialogs()
    }

    private fun navigateToTimeoutError() {
        // Timeouts only dismiss dialogs when the current activity is LoginActivity.
        if (activity !is LoginActivity) return
        dismissAllDialogs()
    }

    private fun navigateToConnectError() {
        dismissAllDialogs()
    }

    private fun dismissAllDialogs() {
        val activity = activity
        // Skips when no activity is attached or it is finishing, logging instead.
        if (activity != null && !activity.isFinishing) {
            activity.supportFragmentManager.fragments.forEach {
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
                // state has been saved.
                if (it is DialogFragment) it.dismissAllowingStateLoss()
            }
            return
        }
        Timber.d("missing activity reference!")
    }

    fun onError(error: Throwable) {
        // While offline the error is dropped without being logged.
        if (!NetworkManager.isOnline()) return
        Timber.e(error)
        // Exception types other than these three are only logged.
        when (error) {
            is SocketTimeoutException -> navigateToTimeoutError()
            is UnknownHostException, is ConnectException -> navigateToConnectError()
        }
    }

    fun onHttpError(error: WebViewError) {
        if (!NetworkManager.isOnline()) return
        val ignorePage = "favicon.ico"
        // Failed favicon requests are dropped before anything is logged.
        if (error.requestUrl.toString().endsWith(ignorePage)) return
        // Matches the path alone, so query strings and hosts don't change the result.
        val isServerRefresh = when (error.requestUrl.path) {
            "/agreements/meters" -> true
            "/agreements" -> true
            "/feed" -> true
            else -> false
        }
        val code = error.code
        Timber.e(WebViewException(requestUrl = error.requestUrl.toString(), code = code))
        // 404 goes to not-found; any other status of 400 or above, e.g. 500, dismisses dialogs as
        // a connect error; codes below 400 are only logged.
        when {
            code == HttpURLConnection.HTTP_NOT_FOUND -> navigateToNotFoundError(!isServerRefresh)
            code.isErrorOtherThanNotFound() -> navigateToConnectError()
        }
    }

    fun sendException(event: Throwable) {
        // Safe to call from any thread in the sense that handling always moves to the main thread.
        errorObservable.accept(event)
    }

    fun sendHttpError(error: WebViewError) {
        httpErrorObservable.accept(error)
    }
}
