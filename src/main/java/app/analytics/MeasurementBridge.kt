/*
 * Wraps one untyped delegate and serves several unrelated callback interfaces through it. Every
 * method except the compressed-profile log casts the delegate to the type it needs: an event
 * client, a bottom sheet dialog, a swipe-dismiss behavior, a profile install receiver, a Lock, a
 * package fragment provider or a session controller. A method called on a bridge built around
 * another type fails on that cast with ClassCastException. The three session methods share the
 * runtime's persisted values: handleSessionStart and checkForegroundSession set
 * sessionStartPending, and only startSession clears it, after it logs the session event.
 */
package app.analytics

import android.app.ActivityManager
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller

import app.resolve.LazyJavaPackageFragmentProvider

import bottomsheet.BottomSheetDialog
import bottomsheet.EdgeToEdgeCallback

import com.google.android.material.behavior.SwipeDismissBehavior

import descriptors.ClassDescriptor
import descriptors.DeserializedPackageFragment
import descriptors.LazyJavaPackageFragment
import descriptors.PackageFragmentProviderOptimized
import descriptors.packageFragments

import java.io.Serializable
import java.util.concurrent.locks.Lock

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
import kotlin.reflect.jvm.internal.impl.storage.SimpleLock

import profiles.DiagnosticsCallback

/**
 * The delegate's runtime type decides which interface methods can work; the secondary constructors
 * only choose what gets stored.
 */
open class MeasurementBridge(@JvmField val delegate: Any) :
    EventReporter, AccessibilityViewCommand, DiagnosticsCallback, ClassDataFinder, OnApplyWindowInsetsListener,
    SimpleLock {

    constructor(client: EventClient) : this(client as Any)

    constructor(controller: SessionController) : this(controller as Any)

    constructor(lock: Lock) : this(lock as Any)

    /**
     * The delegate is cast before the origin is checked, so a wrong delegate fails even for a
     * non-empty origin. Only a null or empty origin goes on to be logged as an "_err" event from
     * "auto" at the current wall-clock time.
     */
    override fun reportEvent(origin: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(origin)
        val client = delegate as EventClient
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        client.logEvent("auto", "_err", params, true, true, System.currentTimeMillis())
    }

    /**
     * Each inset change builds a fresh EdgeToEdgeCallback from the new insets and swaps it in for
     * the one the dialog kept from the previous change.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val dialog = delegate as BottomSheetDialog
        val oldCallback = dialog.edgeToEdgeCallback
        if (oldCallback != null) {
            // The previous callback leaves the list before its replacement is added, so each
            // inset change leaves at most one entry.
            dialog.behavior.callbacks.remove(oldCallback)
        }
        val callback = EdgeToEdgeCallback(dialog.bottomSheet, insets)
        // The dialog keeps this reference so the next inset change can remove exactly this
        // callback from the behavior.
        dialog.edgeToEdgeCallback = callback
        callback.setWindow(dialog.getWindow())
        val callbacks = dialog.behavior.callbacks
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
        // The insets are returned unconsumed, so they still reach the views below.
        return insets
    }

    /**
     * Performs the dismiss action without a drag. It returns false and leaves the view alone when
     * the behavior refuses to dismiss it.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val behavior = delegate as SwipeDismissBehavior<View>
        if (behavior.canSwipeDismissView(view)) {
            val isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL
            // Move the view out of sight on the side it is dismissed towards
            val offset =
                if (behavior.swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl ||
                    behavior.swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl
                ) -view.width
                else view.width
            // Example: a 300-pixel-wide view with END_TO_START in a left-to-right layout gets
            // offset -300 and moves left out of sight. The shift is instant, and fading to alpha 0
            // hides whatever still shows.
            view.offsetLeftAndRight(offset)
            view.alpha = 0f
            return true
        }
        return false
    }

    override fun onResultReceived(code: Int, data: Serializable?) {
        val message = when (code) {
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
            ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only the not-found, I/O and parse results log as errors, with data cast to Throwable;
        // the rest log at debug level, and unknown codes log an empty string.
        if (code == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND ||
            code == ProfileInstaller.RESULT_IO_EXCEPTION ||
            code == ProfileInstaller.RESULT_PARSE_EXCEPTION
        ) Log.e(
            "ProfileInstaller",
            message,
            data as Throwable?
        ) else Log.d(
            "ProfileInstaller", message
        )
        // The code reaches the receiver only after logging, and it is passed whether or not it is
        // one of the known results.
        val receiver = delegate as ProfileInstallReceiver
        receiver.setResultCode(code)
    }

    /**
     * Each lock() needs a matching unlock() from the same thread, or the lock stays held.
     */
    override fun lock() {
        val lock = delegate as Lock
        lock.lock()
    }

    override fun unlock() {
        val lock = delegate as Lock
        lock.unlock()
    }

    /**
     * This callback only logs. It touches neither the delegate nor any state.
     */
    override fun onDiagnosticProfileIsCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Resolves nested classes recursively. For Outer.Inner it first finds Outer through the
     * package fragment, then looks up "Inner" among Outer's inner classes. It returns null when
     * any outer level is missing or the classifier found is not a ClassDescriptor.
     */
    fun findClassDescriptor(javaClass: ReflectJavaClass): ClassDescriptor? {
        val fqName: FqName = javaClass.fqName
        val jClass = javaClass.element
        val outerJavaClass = jClass.declaringClass
        val outerClass: ReflectJavaClass? = if (outerJavaClass != null) ReflectJavaClass(outerJavaClass) else null
        if (outerClass != null) {
            val outer = findClassDescriptor(outerClass)
            val classifier = outer?.unsubstitutedInnerClassesScope
                ?.getContributedClassifier(Name.identifier(jClass.simpleName), NoLookupLocation.FROM_JAVA_LOADER)
            return classifier as? ClassDescriptor
        }
        // Top-level class: look it up in the first fragment of its package
        val packageFragment = (delegate as LazyJavaPackageFragmentProvider)
            .getPackageFragments(fqName.parent()).firstOrNull() as LazyJavaPackageFragment?
        if (packageFragment != null) {
            // The package fragment's Java scope gets both the simple name and the ReflectJavaClass
            // itself.
            return packageFragment.scope.javaScope.findClassifier(Name.identifier(jClass.simpleName), javaClass)
        }
        return null
    }

    /**
     * Searches the package's fragments in order and returns the first non-null ClassData.
     * Fragments that are not deserialized are skipped, and the result is null when no fragment
     * knows the class.
     */
    override fun findClassData(classId: ClassId): ClassData? {
        val packageFqName = classId.packageFqName
        for (packageFragment in (delegate as PackageFragmentProviderOptimized).packageFragments(packageFqName)) {
            if (packageFragment is DeserializedPackageFragment) {
                val classData = packageFragment.classDataFinder.findClassData(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    /**
     * Checks for a new session against the wall-clock time. The pending flag is set even when the
     * app is not in the foreground, so a later handleSessionStart can still start the session.
     */
    fun checkForegroundSession() {
        val controller = delegate as SessionController
        controller.checkOnWorkerThread()
        val runtime = controller.runtime
        val values = runtime.persistedValues
        MeasurementRuntime.checkCreated(values)
        if (values.isNewSession(System.currentTimeMillis())) {
            MeasurementRuntime.checkCreated(values)
            values.sessionStartPending.set(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            // Fills the info object with this process's state, which supplies the importance
            // checked below.
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            // A session starts only while the app is in the foreground.
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                val logger = runtime.logger
                MeasurementRuntime.checkCreated(logger)
                logger.debug.log("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    /**
     * The Boolean parameter is not used. The check for a new session runs before lastActivityTime
     * is overwritten with the same timestamp, and analytics data is reset only when that check
     * succeeds.
     */
    fun handleSessionStart(ignored: Boolean, elapsedRealtime: Long) {
        val controller = delegate as SessionController
        controller.checkOnWorkerThread()
        controller.checkInitialized()
        val runtime = controller.runtime
        val values = runtime.persistedValues
        MeasurementRuntime.checkCreated(values)
        val isNewSession = values.isNewSession(elapsedRealtime)
        if (isNewSession) {
            MeasurementRuntime.checkCreated(values)
            values.sessionStartPending.set(true)
            runtime.eventClient().resetAnalyticsData()
        }
        MeasurementRuntime.checkCreated(values)
        values.lastActivityTime.set(elapsedRealtime)
        // The flag may also be left set by an earlier call, such as checkForegroundSession, or by
        // a startSession that ran while the runtime was disabled. In that case the session starts
        // even when this call found no new session.
        if (values.sessionStartPending.get()) {
            startSession(elapsedRealtime)
        }
    }

    /**
     * Does nothing while the runtime is disabled, and sessionStartPending stays as it was.
     * Otherwise the session id is the timestamp in whole seconds: 5,432,100 ms gives 5,432. That
     * id is set as the "_sid" property, stored, and sent with the "_s" event.
     */
    fun startSession(timeMillis: Long) {
        val controller = delegate as SessionController
        controller.checkOnWorkerThread()
        val runtime = controller.runtime
        if (runtime.isEnabled()) {
            val values = runtime.persistedValues
            MeasurementRuntime.checkCreated(values)
            values.lastActivityTime.set(timeMillis)
            val elapsed = SystemClock.elapsedRealtime()
            val logger = runtime.logger
            MeasurementRuntime.checkCreated(logger)
            // The elapsed-realtime clock is logged here, not the timeMillis argument.
            logger.debug.log(elapsed, "Session started, time")
            val seconds = timeMillis / 1000
            val client = runtime.client
            MeasurementRuntime.checkCreated(client)
            client.setUserProperty(
                timeMillis,
                seconds,
                "auto",
                "_sid"
            )
            MeasurementRuntime.checkCreated(values)
            values.sessionId.set(seconds)
            // This is the only place the pending flag is cleared, so it clears only after a
            // session has actually started.
            values.sessionStartPending.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", seconds)
            MeasurementRuntime.checkCreated(client)
            client.logEvent(timeMillis, bundle, "auto", "_s")
            // Feature rollouts go out as a separate "_ssr" event with "_ffr", and only when the
            // stored value is non-empty.
            val storedValue = values.featureRollouts.get()
            if (!TextUtils.isEmpty(storedValue)) {
                val rolloutBundle = Bundle()
                rolloutBundle.putString("_ffr", storedValue)
                MeasurementRuntime.checkCreated(client)
                client.logEvent(timeMillis, rolloutBundle, "auto", "_ssr")
            }
        }
    }

}
