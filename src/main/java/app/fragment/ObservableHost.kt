/*
 * Lists the Rx binding hooks a host supplies: the binding mode, debug logging, bind and clear
 * callbacks, and a first-launch setter.
 */
package app.fragment

import io.reactivex.rxjava3.disposables.CompositeDisposable

interface ObservableHost {
    fun getBindOnResume(): Boolean
    fun logDebug(message: String)
    fun onBindViewDisposables(compositeDisposable: CompositeDisposable)
    fun onClearDisposables()
    fun setFirstLaunch(firstLaunch: Boolean)
}
