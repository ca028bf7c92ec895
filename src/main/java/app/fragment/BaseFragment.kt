/*
 * Base fragment that ties RxJava subscriptions, coroutines, the loading indicator and animations
 * to the fragment lifecycle. onAttach creates the animation helper and the Rx behaviour, and
 * onCreate creates the coroutine behaviour, so members that use them fail if called earlier. Rx
 * items bind in onResume and unbind in onPause when bindOnResume is true, and use onStart and
 * onStop otherwise. boundItems stops double binds and double unbinds, and all of this is skipped
 * while NavigationGuard.isSwitching is set. While bound, any DownloadState emission hides the
 * loading indicator.
 */
package app.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.navigation.NavigationGuard
import app.navigation.NavigationRoute
import app.ui.DownloadState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import kotlin.coroutines.CoroutineContext
import logging.AppLog

open class BaseFragment : Fragment(), CoroutineScope, CoroutineHost, ObservableFragment, FragmentHost {

    /**
     * Read by CoroutineBehaviour.runSafely: when true, non-silent failures go to onException
     * instead of straight to AppLog.
     */
    override val handleErrorsAutomatically = true

    /**
     * With true, binding follows onResume and onPause; with false it moves to onStart and onStop.
     */
    override val bindOnResume = true

    /**
     * Becomes false in the first onStop that runs outside a navigation switch.
     */
    override var firstLaunch = true

    var isPopup = false

    var route: NavigationRoute? = null

    open val ignoreAnimationsSwitch = false

    open var hasBackButton = true

    /**
     * Lazy, so contextLazy is first read on first use, which must come after onCreate has set
     * coroutineFragmentBehaviour.
     */
    override val coroutineContext: CoroutineContext by lazy { coroutineFragmentBehaviour.contextLazy.value }

    val appCompatActivity: AppCompatActivity?
        get() = activity as? AppCompatActivity

    /**
     * Lazy alias of the behaviour's click set, which is emptied in onDestroyView and by
     * clearClickDisposables.
     */
    val clickDisposable: CompositeDisposable by lazy { observableFragmentBehaviour.clickDisposables }

    /**
     * Resolved through Koin on first access, not at construction.
     */
    private val loadingController: LoadingIndicator by inject()

    //RX
    fun addDisposable(disposable: Disposable?): Disposable? =
        if (disposable != null && observableFragmentBehaviour.subscription.add(disposable)) disposable else null

    /**
     * Steady disposables survive pause and stop unbinding; they are cleared only in onDestroyView.
     */
    fun addSteadyDisposable(disposable: Disposable) {
        observableFragmentBehaviour.steadySubscription.add(disposable)
    }

    /**
     * CompositeDisposable.remove also disposes the removed disposable.
     */
    fun removeDisposable(disposable: Disposable) {
        observableFragmentBehaviour.subscription.remove(disposable)
    }

    private var selected = false
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var coroutineFragmentBehaviour: CoroutineBehaviour
    private lateinit var fragmentAnimationHelper: FragmentAnimationHelper
    private lateinit var observableFragmentBehaviour: ObservableFragmentBehaviour

    /**
     * Returns true and logs the class name when no context is attached, so callers can return
     * early.
     */
    fun missingContext(tag: String): Boolean {
        if (context == null) {
            AppLog.error("[$tag] fragment is not attached to context: ${this::class.java.simpleName}")
            return true
        }
        return false
    }

    /**
     * Subclasses return true to keep showLoading and hideLoading from touching the indicator.
     */
    open fun isBlockedByPasscode(): Boolean = false

    @SuppressLint("LogNotTimber")
    override fun logDebug(message: String) {
    }

    @SuppressLint("LogNotTimber")
    fun logError(message: String) {
    }

    @SuppressLint("LogNotTimber")
    open fun logInfo(message: String) {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        logDebug("onAttach()")

        // Both helpers are recreated on every attach, replacing any left from a previous
        // attachment.
        fragmentAnimationHelper = FragmentAnimationHelper(this, this)
        observableFragmentBehaviour = ObservableFragmentBehaviour(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logDebug("onCreate()")

        // onViewCreated swaps in a new Job if this one has been cancelled by then.
        coroutineFragmentBehaviour = CoroutineBehaviour(this).apply { job = Job() }
    }

    override fun onDestroy() {
        logDebug("onDestroy()")

        coroutineFragmentBehaviour.job.cancel()

        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        logDebug("onDestroyView()")

        // Only the steady and click sets are cleared here; the main subscription is handled by the
        // pause or stop unbinding.
        observableFragmentBehaviour.steadySubscription.clear()
        observableFragmentBehaviour.clickDisposables.clear()
    }

    override fun onBindViewDisposables(compositeDisposable: CompositeDisposable) {
        // Each bind re-subscribes to DownloadState.source in the main subscription, so an unbind
        // drops it and the next bind adds it again.
        addDisposable(
            DownloadState.source
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ -> hideLoading() }
        )
    }

    override fun onClearDisposables() {
    }

    final override fun onPause() {
        super.onPause()

        // While NavigationGuard.isSwitching is set, binding, unbinding and the onRx hooks are all skipped.
        if (NavigationGuard.isSwitching.not()) {

            // The behaviour was constructed with this fragment, which implements
            // ObservableFragment, so the cast holds.
            val observable = observableFragmentBehaviour.fragment as ObservableFragment
            // Unbinds only in resume mode and only while bound, so a second pause in a row does
            // nothing.
            if (observable.bindOnResume && observableFragmentBehaviour.boundItems) {
                observable.logDebug("unbindItems()")

                // clear disposes every member but leaves the composite usable for the next bind.
                observableFragmentBehaviour.subscription.clear()
                observable.onClearDisposables()
                observableFragmentBehaviour.boundItems = false
            }

            onRxPause()
        }
    }

    final override fun onResume() {
        super.onResume()

        if (NavigationGuard.isSwitching.not()) {

            val observable = observableFragmentBehaviour.fragment as ObservableFragment
            // Binds once per resume; boundItems is set right after, so a repeated resume does not
            // subscribe twice.
            if (observable.bindOnResume && observableFragmentBehaviour.boundItems.not()) {
                observable.logDebug("bindItems()")

                observable.onBindViewDisposables(observableFragmentBehaviour.subscription)
                observableFragmentBehaviour.boundItems = true
            }

            onRxResume()
        }
    }

    open fun onRxResume() {
        logDebug("onRxResume()")
    }

    open fun onRxPause() {
    }

    final override fun onStart() {
        super.onStart()

        if (NavigationGuard.isSwitching.not()) {

            val observable = observableFragmentBehaviour.fragment as ObservableFragment
            // Start-mode counterpart of the resume binding, used when bindOnResume is false.
            if (observable.bindOnResume.not() && observableFragmentBehaviour.boundItems.not()) {
                observable.logDebug("bindItems()")

                observable.onBindViewDisposables(observableFragmentBehaviour.subscription)
                observableFragmentBehaviour.boundItems = true
            }

            onRxStart()
        }
    }

    final override fun onStop() {
        super.onStop()

        if (NavigationGuard.isSwitching.not()) {

            val observable = observableFragmentBehaviour.fragment as ObservableFragment
            // Stop-mode unbinding mirrors onPause, again guarded by boundItems.
            if (observable.bindOnResume.not() && observableFragmentBehaviour.boundItems) {
                observable.logDebug("unbindItems()")

                observableFragmentBehaviour.subscription.clear()
                observable.onClearDisposables()
                observableFragmentBehaviour.boundItems = false
            }

            // Set after every stop, whichever binding mode is used, but only while
            // NavigationGuard.isSwitching is off.
            observable.firstLaunch = false
            onRxStop()
        }
    }

    open fun onRxStart() {
        logDebug("onRxStart()")
    }

    open fun onRxStop() {
        logDebug("onRxStop()")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logDebug("onViewCreated()")

        // a cancelled job is replaced so coroutines can run again for the new view
        if (coroutineFragmentBehaviour.job.isCancelled) {
            coroutineFragmentBehaviour.job = Job()
        }
    }

    //COROUTINES
    override fun onException(e: Throwable) = AppLog.error(e)

    /**
     * Returns false by default, meaning the press is not consumed; performBackPress forwards here.
     */
    open fun onBackPressed(): Boolean = false

    /**
     * Never silent, so with handleErrorsAutomatically true every failure reaches onException.
     */
    suspend fun <T> runAsync(block: () -> T): AsyncResult<T> = coroutineFragmentBehaviour.runSafely(false, block)

    /**
     * Shows the indicator, runs the block on the background dispatcher, then hides it whether the
     * block succeeded or failed.
     */
    suspend fun <T> runAsyncWithLoadingIndicator(block: () -> T): AsyncResult<T> = coroutineFragmentBehaviour.showLoadingAndRun(false, block)

    /**
     * Unlike runAsync, no AsyncResult wrapping: exceptions from block propagate to the caller.
     */
    suspend fun <T> callAsync(block: () -> T) = withContext(coroutineFragmentBehaviour.dispatcher) {
        block()
    }

    suspend fun coroutineDelay(timeout: Long = 500L) {
        // fails early when called before onCreate()
        coroutineFragmentBehaviour
        delay(timeout)
    }

    //INTEGRATION
    fun setOnClickListener(view: View, action: (View) -> Unit) {
        // fails early when called before onAttach()
        observableFragmentBehaviour
        // The listener passes the view it was set on to action, not the clicked argument.
        view.setOnClickListener { action(view) }
    }

    fun setOnLongClickListener(view: View, action: () -> Unit) {
        // fails early when called before onAttach()
        observableFragmentBehaviour
        view.setOnLongClickListener {
            action()
            // Always returns true, so every long click counts as consumed.
            true
        }
    }

    /**
     * boundItems stays true, so the next resume or start will not rebind what this clears.
     */
    fun clearDisposables() {
        observableFragmentBehaviour.subscription.clear()
        (observableFragmentBehaviour.fragment as ObservableFragment).onClearDisposables()
    }

    /**
     * Leaves the main and steady subscriptions untouched.
     */
    fun clearClickDisposables() {
        observableFragmentBehaviour.clickDisposables.clear()
    }

    override fun hideLoading() {
        if (isBlockedByPasscode()) {
            return
        }
        // The class simple name is passed to the controller as a tag.
        loadingController.hide(activity, this::class.java.simpleName)
    }

    override fun showLoading() {
        if (isBlockedByPasscode()) {
            return
        }

        loadingController.show(activity, this::class.java.simpleName)
    }

    //ANIMATION
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int) = fragmentAnimationHelper.createAnimation(nextAnim, enter)

    /**
     * Public entry to onBackPressed for callers outside the fragment.
     */
    fun performBackPress() = onBackPressed()

}
