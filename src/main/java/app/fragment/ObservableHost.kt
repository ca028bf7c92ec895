package app.fragment

import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * bindOnResume picks onResume/onPause binding when true, onStart/onStop when false.
 */
interface ObservableHost {
    val bindOnResume: Boolean
    fun logDebug(message: String)
    fun onBindViewDisposables(container: CompositeDisposable)
    fun onClearDisposables()
    var firstLaunch: Boolean
}
