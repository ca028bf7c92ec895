/*
 * The contract through which lifecycle code binds a fragment's Rx disposables into a given
 * CompositeDisposable and clears them again.
 */
package app.fragment

import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * ObservableHost as BaseFragment sees it, with properties in place of the accessor functions.
 */
interface ObservableFragment {
    val bindOnResume: Boolean
    var firstLaunch: Boolean
    fun logDebug(message: String)
    fun onBindViewDisposables(compositeDisposable: CompositeDisposable)
    fun onClearDisposables()
}
