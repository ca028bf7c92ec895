package app.analytics

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.profileinstaller.ProfileInstallReceiver
import app.resolve.LazyJavaPackageFragmentProvider
import app.resolve.ResolverComponents
import bottomsheet.BottomSheetDialog
import com.google.android.material.behavior.SwipeDismissBehavior
import java.io.IOException
import java.util.concurrent.locks.ReentrantLock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MeasurementBridgeTest {
    @After
    fun tearDown() = stopKoin()

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun errorEventsOnlyFromTheClientSide() {
        val client = EventClient()
        val params = Bundle()
        MeasurementBridge(client).reportEvent("", "name", params)
        assertEquals(listOf("auto", "_err"), listOf(client.events[0].origin, client.events[0].name))
        assertSame(params, client.events[0].value)
        val e = assertThrows(IllegalStateException::class.java) { MeasurementBridge(client).reportEvent("app", "name", null) }
        assertEquals("Unexpected call on client side", e.message)
    }

    @Test
    fun insetsReplaceTheEdgeToEdgeCallback() {
        val window = Robolectric.buildActivity(Activity::class.java).setup().get().window
        val dialog = BottomSheetDialog("sheet", window)
        val bridge = MeasurementBridge(dialog)
        val insets = WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 10, 0, 0)).build()
        assertSame(insets, bridge.onApplyWindowInsets(View(context), insets))
        val first = dialog.edgeToEdgeCallback!!
        assertEquals(listOf<Any?>(first), dialog.behavior.callbacks)
        assertSame(window, first.window)
        assertEquals("sheet", first.bottomSheet)
        bridge.onApplyWindowInsets(View(context), insets)
        assertNotSame(first, dialog.edgeToEdgeCallback)
        assertEquals(listOf<Any?>(dialog.edgeToEdgeCallback), dialog.behavior.callbacks)
    }

    @Test
    fun swipeDismissMovesTheViewOutTowardsItsSide() {
        fun offset(direction: Int, rtl: Boolean = false): Int {
            val view = object : View(context) {
                override fun getLayoutDirection() = if (rtl) LAYOUT_DIRECTION_RTL else LAYOUT_DIRECTION_LTR
            }
            view.layout(0, 0, 100, 10)
            val behavior = SwipeDismissBehavior<View>()
            behavior.setSwipeDirection(direction)
            assertTrue(MeasurementBridge(behavior).perform(view, null))
            assertEquals(0f, view.alpha)
            return view.left
        }
        assertEquals(100, offset(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END))
        assertEquals(-100, offset(SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START))
        assertEquals(100, offset(SwipeDismissBehavior.SWIPE_DIRECTION_ANY))
        assertEquals(-100, offset(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END, rtl = true))
        assertEquals(100, offset(SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START, rtl = true))

        val fixed = object : SwipeDismissBehavior<View>() {
            override fun canSwipeDismissView(view: View) = false
        }
        val view = View(context)
        assertFalse(MeasurementBridge(fixed).perform(view, null))
        assertEquals(1f, view.alpha)
    }

    @Test
    fun profileInstallResultsAreLoggedAndPassedBack() {
        val bridge = MeasurementBridge(ProfileInstallReceiver())
        fun last() = ShadowLog.getLogsForTag("ProfileInstaller").last()
        // outside onReceive the receiver has no pending result to take the code
        assertThrows(IllegalStateException::class.java) { bridge.onResultReceived(1, null) }
        assertEquals(Log.DEBUG to "RESULT_INSTALL_SUCCESS", last().type to last().msg)
        val io = IOException()
        assertThrows(IllegalStateException::class.java) { bridge.onResultReceived(7, io) }
        assertEquals(Log.ERROR to "RESULT_IO_EXCEPTION", last().type to last().msg)
        assertSame(io, last().throwable)
        assertThrows(ClassCastException::class.java) { bridge.onResultReceived(6, "x") }
        assertThrows(IllegalStateException::class.java) { bridge.onResultReceived(9, null) }
        assertEquals("", last().msg)
        bridge.onDiagnosticProfileIsCompressed()
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", last().msg)
    }

    @Test
    fun lockAndUnlock() {
        val lock = ReentrantLock()
        MeasurementBridge(lock).lock()
        assertTrue(lock.isHeldByCurrentThread)
        MeasurementBridge(lock).unlock()
        assertFalse(lock.isLocked)
    }

    @Test
    fun classDescriptorsAndClassData() {
        val bridge = MeasurementBridge(LazyJavaPackageFragmentProvider(ResolverComponents(z4.StorageManager(), "m")))
        assertEquals(L3.e_2(Map::class.java), bridge.findClassDescriptor(R3.o_2(Map::class.java)))
        assertEquals(L3.e_2(Map.Entry::class.java), bridge.findClassDescriptor(R3.o_2(Map.Entry::class.java)))

        val id = j4.b_2(j4.c_2("a.b"), j4.f_2("C"))
        val data = w4.d_2(id)
        val finder = object : w4.e_2 {
            override fun p0(classId: j4.b_2) = if (classId == id) data else null
        }
        val none = object : w4.e_2 {
            override fun p0(classId: j4.b_2): w4.d_2? = null
        }
        val provider = object : L3.I_2 {
            override fun a(fqName: j4.c_2, packageFragments: ArrayList<Any?>) {
                if (fqName == id.g()) packageFragments.addAll(listOf("other", x4.c_2(none), x4.c_2(finder)))
            }
            override fun b(fqName: j4.c_2) = false
            override fun c(fqName: j4.c_2) = emptyList<Any?>()
            override fun i(fqName: j4.c_2, nameFilter: x3.b_2) = emptyList<Any?>()
        }
        assertSame(data, MeasurementBridge(provider).p0(id))
        assertNull(MeasurementBridge(provider).p0(j4.b_2(j4.c_2("a.b"), j4.f_2("D"))))
        assertNull(MeasurementBridge(provider).p0(j4.b_2(j4.c_2("x"), j4.f_2("C"))))
    }

    @Test
    fun sessionStartLogsTheSessionEvents() {
        val runtime = MeasurementRuntime()
        runtime.persistedValues.featureRollouts.value = "x"
        MeasurementBridge(SessionController(runtime)).startSession(1234567)
        assertEquals(1234567L, runtime.persistedValues.lastActivityTime.get())
        assertEquals(1234L, runtime.persistedValues.sessionId.get())
        assertFalse(runtime.persistedValues.sessionStartPending.get())
        assertTrue(runtime.logger.debug.messages.single().startsWith("Session started, time: "))
        val events = runtime.client.events
        assertEquals(listOf("_sid", "_s", "_ssr"), events.map { it.name })
        assertEquals(1234L, events[0].value)
        assertEquals(1234L, (events[1].value as Bundle).getLong("_sid"))
        assertEquals("x", (events[2].value as Bundle).getString("_ffr"))

        val off = MeasurementRuntime()
        off.enabled = false
        MeasurementBridge(SessionController(off)).startSession(1234567)
        assertTrue(off.client.events.isEmpty())
    }

    @Test
    fun aNewSessionStartsOnlyAfterInactivity() {
        val runtime = MeasurementRuntime()
        val bridge = MeasurementBridge(SessionController(runtime))
        runtime.client.events.add(EventClient.Event("auto", "old", null, 0))
        bridge.handleSessionStart(false, 2000000)
        assertEquals(listOf("_sid", "_s"), runtime.client.events.map { it.name })
        assertEquals(2000000L, runtime.persistedValues.lastActivityTime.get())

        bridge.handleSessionStart(false, 2001000)
        assertEquals(2, runtime.client.events.size)
        assertEquals(2001000L, runtime.persistedValues.lastActivityTime.get())

        // Robolectric reports the app in the foreground (importance 100)
        val foreground = MeasurementRuntime()
        MeasurementBridge(SessionController(foreground)).checkForegroundSession()
        assertEquals("Detected application was in foreground", foreground.logger.debug.messages[0])
        assertEquals(listOf("_sid", "_s"), foreground.client.events.map { it.name })
        assertFalse(foreground.persistedValues.sessionStartPending.get())
    }
}
