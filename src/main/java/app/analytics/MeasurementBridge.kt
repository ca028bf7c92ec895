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
import androidx.profileinstaller.ProfileInstallReceiver

import com.google.android.material.behavior.SwipeDismissBehavior

import java.io.Serializable
import java.util.concurrent.locks.Lock

/**
 * Each method casts delegate to the type it needs, so calling one on a bridge built with another
 * delegate throws ClassCastException.
 */
open class MeasurementBridge(@JvmField val delegate: Any) :
    EventReporter, p0.c_2, Q.o_2, w4.e_2, OnApplyWindowInsetsListener, y1.a_2, z4.n {

    constructor(client: EventClient) : this(client as Any)

    constructor(controller: SessionController) : this(controller as Any)

    constructor(lock: Lock) : this(lock as Any)

    override fun reportEvent(origin: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(origin)
        val client = delegate as EventClient
        // Only calls with an empty origin are passed on, as an "_err" event with origin "auto";
        // any other origin throws.
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        client.logEvent("auto", "_err", params, true, true, System.currentTimeMillis())
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val dialog = delegate as x1.d_2
        val cp = dialog.C
        if (cp != null) {
            // The previous object in C leaves the list before its replacement is added, so each
            // inset change leaves at most one entry.
            dialog.v.W.remove(cp)
        }
        val cp2 = x1.c_2(dialog.y, insets)
        dialog.C = cp2
        cp2.e(dialog.getWindow())
        val list = dialog.v.W
        if (!list.contains(cp2)) {
            list.add(cp2)
        }
        return insets
    }

    override fun b(view: View): Boolean {
        val behavior = delegate as SwipeDismissBehavior<View>
        if (behavior.v(view)) {
            val isRtl = ViewCompat.getLayoutDirection(view) == 1
            // Move the view out of sight on the side it is dismissed towards
            val offset =
                if (behavior.d == 0 && isRtl || behavior.d == 1 && !isRtl) -view.width
                else view.width
            view.offsetLeftAndRight(offset)
            view.alpha = 0f
            return true
        }
        return false
    }

    override fun c(code: Int, message: Serializable?) {
        val value = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 log as errors, with message cast to Throwable; the rest log at
        // debug level, and unknown codes log an empty string.
        if (code == 6 || code == 7 || code == 8) Log.e(
            "ProfileInstaller",
            value,
            message as Throwable?
        ) else Log.d(
            "ProfileInstaller", value
        )
        val receiver = delegate as ProfileInstallReceiver
        // The code is passed back to the receiver unchanged, whatever it is.
        receiver.setResultCode(code)
    }

    /**
     * Each e() needs a matching d() from the same thread, or the lock stays held.
     */
    override fun e() {
        val lock = delegate as Lock
        lock.lock()
    }

    override fun d() {
        val lock = delegate as Lock
        lock.unlock()
    }

    override fun f() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    fun findClassDescriptor(javaClass: R3.o_2): L3.e_2? {
        val fqName: j4.c_2 = javaClass.c()
        val jClass = javaClass.a
        val outerClassObj = jClass.declaringClass
        val outerClass: R3.o_2? = if (outerClassObj != null) R3.o_2(outerClassObj) else null
        if (outerClass != null) {
            // Nested classes are resolved through their outer class first, so a missing outer
            // class gives null.
            val outer = findClassDescriptor(outerClass)
            val ref = outer?.k0()?.g(j4.f_2.e(jClass.simpleName), T3.b_2.FROM_JAVA_LOADER)
            return ref as? L3.e_2
        }
        // Top-level class: look it up in the first fragment of its package
        val packageFragment = l3.k_2.r0((delegate as X3.d_2).c(fqName.e())) as Y3.q_2?
        if (packageFragment != null) {
            return packageFragment.z.d.v(j4.f_2.e(jClass.simpleName), javaClass)
        }
        return null
    }

    override fun p0(classId: j4.b_2): w4.d_2? {
        val packageFqName = classId.g()
        // The first fragment that has data for the class wins; null if none has it.
        for (packageFragment in L3.w_2.i(delegate as L3.I_2, packageFqName)) {
            if (packageFragment is x4.c_2) {
                val classData = packageFragment.y.p0(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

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
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            // 100 is IMPORTANCE_FOREGROUND, so a session starts only while the app is in the
            // foreground.
            if (runningAppProcessInfo.importance == 100) {
                val logger = runtime.logger
                MeasurementRuntime.checkCreated(logger)
                logger.debug.log("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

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
        if (values.sessionStartPending.get()) {
            startSession(elapsedRealtime)
        }
    }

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
            logger.debug.log(elapsed, "Session started, time")
            // The session id is in whole seconds, for example 1234567 ms becomes 1234.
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
            values.sessionStartPending.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", seconds)
            MeasurementRuntime.checkCreated(client)
            client.logEvent(timeMillis, bundle, "auto", "_s")
            // "_ssr" is only sent when a stored value is present.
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
