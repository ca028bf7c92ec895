/*
 * Plain per-fragment state, created anew on each attach in BaseBottomSheetFragment; fragment is
 * typed Any, so readers cast it to the interface they need.
 */
package app.fragment

import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Rx state of one fragment (an ObservableHost or ObservableFragment): subscription is cleared on
 * pause or stop, steadySubscription and clickDisposables in onDestroyView. boundItems stops a second bind.
 */
class ObservableFragmentBehaviour(val fragment: Any) {
    var boundItems = false
    val subscription = CompositeDisposable()
    val steadySubscription = CompositeDisposable()
    val clickDisposables = CompositeDisposable()
}
