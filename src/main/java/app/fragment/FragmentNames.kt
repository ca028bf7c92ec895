package app.fragment

import app.ui.DownloadState
import io.reactivex.rxjava3.disposables.CompositeDisposable

// The fragment helpers under the other names that the base fragments use for them.
typealias AnimationHelper = FragmentAnimationHelper
typealias CoroutineFragmentBehaviour = CoroutineBehaviour
typealias ObservableBehaviour = ObservableFragmentBehaviour
typealias LoadingController = LoadingIndicator
typealias FragmentBindSignal = DownloadState
typealias ErrorListener = CoroutineHost
typealias LifecycleListener = FragmentHost

/**
 * ObservableHost as BaseFragment2 sees it, with properties in place of the accessor functions.
 */
interface ObservableFragment {
    val bindOnResume: Boolean
    var firstLaunch: Boolean
    fun logDebug(message: String)
    fun onBindViewDisposables(compositeDisposable: CompositeDisposable)
    fun onClearDisposables()
}
