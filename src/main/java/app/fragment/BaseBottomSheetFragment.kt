/*
 * A base for bottom sheets that wraps a subclass's content in a shared layout with a title, a
 * close button and a back button, and keeps the sheet fully expanded. It ties RxJava bindings and
 * a coroutine job to the lifecycle. onAttach makes a fresh ObservableFragmentBehaviour and
 * onCreate a CoroutineBehaviour with a new job. After that, either onResume and onPause or onStart
 * and onStop bind and unbind disposables, depending on getBindOnResume. Every step except
 * destruction is skipped while NavigationGuard.isSwitching is set. By default, the binding hides
 * the loading indicator whenever FragmentEventBus emits.
 */
package app.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.navigation.NavigationGuard
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import lv.belririo.app.R
import lv.belririo.app.util.toDPInt
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.coroutines.CoroutineContext

/**
 * fullScreen stretches the content view to at least the screen height less 90.toDPInt().
 * Subclasses supply the content view and title.
 */
abstract class BaseBottomSheetFragment(val fullScreen: Boolean = false): BottomSheetDialogFragment(), ObservableHost, CoroutineScope,
    CoroutineHost,
    FragmentHost {

    /**
     * Overriding getTheme makes the dialog use AppTheme whatever theme setStyle stored.
     */
    override fun getTheme(): Int = R.style.AppTheme

    override fun getBindOnResume(): Boolean = true

    /**
     * handle errors automatically in fragments
     */
    override val handleErrorsAutomatically = true

    /**
     * what to do when there is error/exception
     */
    override fun onException(e: Throwable) {
        // Errors are only logged; nothing is shown to the user or rethrown.
        Log.e(javaClass.simpleName, e.message, e)
    }

    lateinit var fragmentAnimationHelper: FragmentAnimationHelper

    /**
     * Lazy, so it is first read after onCreate has assigned coroutineFragmentBehaviour. The value
     * is fixed at that first read.
     */
    override val coroutineContext: CoroutineContext by lazy {
        coroutineFragmentBehaviour.coroutineContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.logDebug("onCreate()")
        // setStyle has to run here, before the dialog is created, for the style to take effect.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
        // A fresh Job per create. It is cancelled in onDestroy and replaced in onViewCreated once
        // cancelled.
        coroutineFragmentBehaviour = CoroutineBehaviour(this).also { it.job = Job() }
    }

    /**
     * Assigned in onCreate; the coroutineContext lazy, onViewCreated and onDestroy all read it, so
     * none of them may run before onCreate.
     */
    lateinit var coroutineFragmentBehaviour: CoroutineBehaviour

    /**
     * Assigned in onAttach; every bind and unbind step reads its subscription and boundItems.
     */
    lateinit var observableFragmentBehaviour: ObservableFragmentBehaviour

    /**
     * A transaction with no animation resource, where nextAnim is 0, gets null here from the
     * helper.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // fragmentAnimationHelper is assigned in onAttach, which always comes before animations
        // are created.
        return (this.fragmentAnimationHelper.createAnimation(nextAnim, enter))
    }

    /**
     * observableFragmentBehaviour when fragment is resumed
     */
    override fun onResume() {
        super.onResume()
        // While NavigationGuard.isSwitching is set during a back stack clear, bindings are left as
        // they are.
        if (NavigationGuard.isSwitching) {
            return
        }
        (observableFragmentBehaviour.fragment as ObservableHost).apply {
            // With getBindOnResume true, binding happens here and unbinding in onPause; with
            // false, in onStart and onStop. The bound flag stops a second bind.
            if (getBindOnResume() && !observableFragmentBehaviour.boundItems) {
                logDebug("bindItems()")
                // observableFragmentBehaviour.fragment is this fragment, as onAttach passes this,
                // so the cast holds. Disposables go into subscription, which onPause clears, so
                // every resume binds into an empty set.
                this.onBindViewDisposables(observableFragmentBehaviour.subscription)
                observableFragmentBehaviour.boundItems = true
            }
        }
        this.logDebug("onRxResume()")
    }

    override fun hideLoading() {
        // The class simple name is the key, so it matches the one used in showLoading.
        loadingIndicator.hide(activity, javaClass.simpleName)
    }

    /**
     * Created once, on the first show or hide.
     */
    private val loadingIndicator: LoadingIndicator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Each fragment gets its own instance here, so its tag set is separate, but the overlay
        // and relay live in LoadingIndicator's companion and are shared by all instances.
        LoadingIndicator()
    }

    override fun showLoading() {
        // Tags are kept in a set, so showing twice and hiding once leaves no tag from this
        // fragment.
        loadingIndicator.show(activity, javaClass.simpleName)
    }

    override fun logDebug(message: String) {
        Log.d(javaClass.simpleName, message)
    }

    override fun onStart() {
        super.onStart()
        if (NavigationGuard.isSwitching) {
            // Skipped during switching like onResume, so onRxStart is not called either.
            return
        }
        (observableFragmentBehaviour.fragment as ObservableHost).apply {
            if (!getBindOnResume() && !observableFragmentBehaviour.boundItems) {
                logDebug("bindItems()")
                this.onBindViewDisposables(observableFragmentBehaviour.subscription)
                observableFragmentBehaviour.boundItems = true
            }
        }
        this.onRxStart()
    }

    /**
     * A hook for subclasses; the base only logs.
     */
    open fun onRxStart() {
        this.logDebug("onRxStart()")
    }

    override fun onStop() {
        super.onStop()
        if (NavigationGuard.isSwitching) {
            // Returning here also skips setFirstLaunch(false) below, so a stop during switching
            // leaves the first-launch state as it was.
            return
        }
        (observableFragmentBehaviour.fragment as ObservableHost).apply {
            if (!getBindOnResume() && observableFragmentBehaviour.boundItems) {
                logDebug("unbindItems()")
                // clear disposes every bound disposable but keeps the container usable for the
                // next bind, which dispose would not.
                observableFragmentBehaviour.subscription.clear()
                this.onClearDisposables()
                observableFragmentBehaviour.boundItems = false
            }
            // Runs on every stop outside switching, whichever binding mode is used.
            this.setFirstLaunch(false)
        }
        this.logDebug("onRxStop()")
    }

    override fun onPause() {
        super.onPause()
        if (NavigationGuard.isSwitching) {
            return
        }
        (observableFragmentBehaviour.fragment as ObservableHost).apply {
            if (getBindOnResume() && observableFragmentBehaviour.boundItems) {
                logDebug("unbindItems()")
                observableFragmentBehaviour.subscription.clear()
                this.onClearDisposables()
                observableFragmentBehaviour.boundItems = false
            }
        }
        this.logDebug("onRxPause()")
    }

    override fun onDestroy() {
        // onDestroy is not gated by NavigationGuard.isSwitching, so the job is cancelled even
        // during a back stack clear.
        this.logDebug("onDestroy()")
        // Cancelling the job stops coroutines started in this fragment's scope.
        coroutineFragmentBehaviour.job.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.logDebug("onDestroyView()")
        // View-level disposables are cleared whenever the view goes, independent of the bound
        // flag.
        observableFragmentBehaviour.steadySubscription.clear()
        observableFragmentBehaviour.clickDisposables.clear()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.logDebug("onAttach()")
        // The fragment is passed as both the animated fragment and the host that supplies the
        // context.
        this.fragmentAnimationHelper = FragmentAnimationHelper(this, this)
        // A new ObservableFragmentBehaviour on each attach, so boundItems starts unset.
        this.observableFragmentBehaviour = ObservableFragmentBehaviour(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.logDebug("onViewCreated()")
        // A view created again after onDestroy's cancel gets a fresh job.
        if (coroutineFragmentBehaviour.job.isCancelled) {
            coroutineFragmentBehaviour.job = Job()
        }
    }

    /**
     * Public and lateinit; reading it before onCreateView has run throws.
     */
    lateinit var backButton: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, since the fragment manager adds the returned view itself.
        val root: View = inflater.inflate(R.layout.fragment_base, container, false)

        val screenContent: FrameLayout = root.findViewById(R.id.screenContent)
        val title: TextView = root.findViewById(R.id.title)
        root.findViewById<MaterialButton>(R.id.closeButton).setOnClickListener(FragmentClickListener(this,
            0))
        // Listener id 0 is close, 1 is back; see FragmentClickListener.
        backButton = root.findViewById<ImageView>(R.id.back_button).also {
            it.setOnClickListener(FragmentClickListener(this, 1))
        }
        // getTitle is read once for each view creation, so a later change to the title needs the
        // TextView set again.
        title.text = getTitle()

        val contentView =

            this.createContentView(inflater, screenContent).apply {
                // For example, on a screen 2000 px tall where 90.toDPInt() gives 270, the
                // content's minimum height becomes 1730 px.
                if (fullScreen) {
                    (this@BaseBottomSheetFragment.resources.displayMetrics.heightPixels - 90.toDPInt()).let {
                        // ConstraintLayout keeps its own minimum height, set through setMinHeight.
                        when (this) {
                            is ConstraintLayout -> this.setMinHeight(it)
                            else -> this?.setMinimumHeight(it)
                        }
                    }
                }
            }

        // Index 0 puts the content before any children screenContent already has.
        screenContent.addView(contentView, 0)

        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // The as? cast above leaves the behaviour untouched when the dialog is absent or of
            // another type. Otherwise the sheet opens expanded and cannot be collapsed, dragged or
            // swiped away.
            skipCollapsed = true
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
            isHideable = false
        }

        return root
    }

    open fun onBackPressed(): Boolean {
        // Default false means not handled. FragmentClickListener ignores the result.
        return false
    }

    /**
     * Called once per onCreateView with the screenContent frame as parent. The result is added
     * there at index 0 and, in full-screen mode, given a minimum height.
     */
    abstract fun createContentView(inflater: LayoutInflater, parent: FrameLayout): View?

    open fun onCloseRequested() {
    }

    /**
     * Read by onCreateView for the header text.
     */
    abstract fun getTitle(): String

    override fun onBindViewDisposables(compositeDisposable: CompositeDisposable) {
        // Hides loading on each FragmentEventBus event. Added to the subscription so unbinding
        // disposes it.
        val observer = LambdaObserver<String>({ hideLoading() }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION,
            Functions.emptyConsumer())
        // subscribeOn only moves the subscription; events are observed on the main thread. A relay
        // never signals an error, so the missing-error handler is not reached.
        FragmentEventBus.events
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        observableFragmentBehaviour.subscription.add(observer)
    }

    /**
     * Called right after subscription is cleared in onPause or onStop; the base has nothing more
     * to release.
     */
    override fun onClearDisposables() {
    }

    /**
     * Called with false on every stop outside switching; the base keeps no flag.
     */
    override fun setFirstLaunch(firstLaunch: Boolean) {
    }
}
