/*
 * Tests MeasurementBridge, which wraps whatever object it is built with and forwards the matching
 * calls to it. The tests run under Robolectric so that real views, windows, logs and receivers
 * exist. Each test builds its own bridge and target, and Koin is stopped after each one so no
 * global container carries over.
 */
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
import descriptors.ClassDescriptor
import descriptors.DeserializedPackageFragment
import descriptors.PackageFragmentProviderOptimized
import java.io.IOException
import java.util.concurrent.locks.ReentrantLock
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsBinaryVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolverImpl
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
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
        // An empty origin counts as the client side: the bridge records one event with origin auto
        // and name _err, drops the given name, and stores the very Bundle passed in.
        MeasurementBridge(client).reportEvent("", "name", params)
        assertEquals(listOf("auto", "_err"), listOf(client.events[0].origin, client.events[0].name))
        assertSame(params, client.events[0].value)
        // The origin app is rejected outright with IllegalStateException and this message.
        val e = assertThrows(IllegalStateException::class.java) { MeasurementBridge(client).reportEvent("app", "name", null) }
        assertEquals("Unexpected call on client side", e.message)
    }

    @Test
    fun insetsReplaceTheEdgeToEdgeCallback() {
        val window = Robolectric.buildActivity(Activity::class.java).setup().get().window
        val dialog = BottomSheetDialog("sheet", window)
        val bridge = MeasurementBridge(dialog)
        val insets = WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 10, 0, 0)).build()
        // The same insets instance comes back, so callers continue with exactly the insets they
        // passed.
        assertSame(insets, bridge.onApplyWindowInsets(View(context), insets))
        // Applying insets makes the dialog create and keep an edge-to-edge callback bound to its
        // window and its sheet name.
        val first = dialog.edgeToEdgeCallback!!
        assertEquals(listOf<Any?>(first), dialog.behavior.callbacks)
        assertSame(window, first.window)
        assertEquals("sheet", first.bottomSheet)
        // A second pass swaps in a new callback and removes the old one from the behavior, so the
        // behavior still holds exactly one.
        bridge.onApplyWindowInsets(View(context), insets)
        assertNotSame(first, dialog.edgeToEdgeCallback)
        assertEquals(listOf<Any?>(dialog.edgeToEdgeCallback), dialog.behavior.callbacks)
    }

    @Test
    fun swipeDismissMovesTheViewOutTowardsItsSide() {
        // Lays out a 100-pixel-wide view in the chosen direction, lets the bridge dismiss it and
        // returns its final left edge; each dismissal also drops alpha to 0.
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
        // ANY moves towards the end just like START_TO_END, here to the right.
        assertEquals(100, offset(SwipeDismissBehavior.SWIPE_DIRECTION_ANY))
        // Right-to-left layout mirrors the result: start is on the right, so START_TO_END takes
        // left from 0 to -100 and END_TO_START takes it to 100.
        assertEquals(-100, offset(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END, rtl = true))
        assertEquals(100, offset(SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START, rtl = true))

        val fixed = object : SwipeDismissBehavior<View>() {
            override fun canSwipeDismissView(view: View) = false
        }
        val view = View(context)
        // When the behavior refuses the view, perform returns false and alpha stays at 1.
        assertFalse(MeasurementBridge(fixed).perform(view, null))
        assertEquals(1f, view.alpha)
    }

    @Test
    fun profileInstallResultsAreLoggedAndPassedBack() {
        val bridge = MeasurementBridge(ProfileInstallReceiver())
        fun last() = ShadowLog.getLogsForTag("ProfileInstaller").last()
        // outside onReceive the receiver has no pending result to take the code
        assertThrows(IllegalStateException::class.java) { bridge.onResultReceived(1, null) }
        // The result is logged before the state error is thrown, so even this failing call leaves
        // a debug entry for code 1.
        assertEquals(Log.DEBUG to "RESULT_INSTALL_SUCCESS", last().type to last().msg)
        val io = IOException()
        assertThrows(IllegalStateException::class.java) { bridge.onResultReceived(7, io) }
        // Code 7 logs at error level and attaches the passed IOException itself to the entry.
        assertEquals(Log.ERROR to "RESULT_IO_EXCEPTION", last().type to last().msg)
        assertSame(io, last().throwable)
        // Code 6 with String data fails with ClassCastException instead of the state error.
        assertThrows(ClassCastException::class.java) { bridge.onResultReceived(6, "x") }
        assertThrows(IllegalStateException::class.java) { bridge.onResultReceived(9, null) }
        assertEquals("", last().msg)
        // Diagnostics only log, and unlike results they do not throw outside onReceive.
        bridge.onDiagnosticProfileIsCompressed()
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", last().msg)
    }

    @Test
    fun lockAndUnlock() {
        val lock = ReentrantLock()
        // Each call uses a new bridge, yet unlock releases what lock took, so the state lives only
        // in the wrapped lock.
        MeasurementBridge(lock).lock()
        assertTrue(lock.isHeldByCurrentThread)
        MeasurementBridge(lock).unlock()
        assertFalse(lock.isLocked)
    }

    @Test
    fun classDescriptorsAndClassData() {
        val bridge = MeasurementBridge(LazyJavaPackageFragmentProvider(ResolverComponents(LockBasedStorageManager("resolve"), "m")))
        // Descriptors are compared by value, and a nested class such as Map.Entry resolves the
        // same way as a top-level one.
        assertEquals(ClassDescriptor(Map::class.java), bridge.findClassDescriptor(ReflectJavaClass(Map::class.java)))
        assertEquals(ClassDescriptor(Map.Entry::class.java), bridge.findClassDescriptor(ReflectJavaClass(Map.Entry::class.java)))

        val id = ClassId(FqName("a.b"), Name.identifier("C"))
        val names = NameResolverImpl(ProtoBuf.StringTable.getDefaultInstance(), ProtoBuf.QualifiedNameTable.getDefaultInstance())
        val data = ClassData(names, ProtoBuf.Class.getDefaultInstance(), BuiltInsBinaryVersion.INSTANCE, SourceElement.NO_SOURCE)
        val finder = object : ClassDataFinder {
            override fun findClassData(classId: ClassId) = if (classId == id) data else null
        }
        val none = object : ClassDataFinder {
            override fun findClassData(classId: ClassId): ClassData? = null
        }
        // Only collectPackageFragments returns anything for a.b, while getPackageFragments stays
        // empty, so finding data shows that the bridge gathers fragments through the collecting
        // call.
        val provider = object : PackageFragmentProviderOptimized {
            override fun collectPackageFragments(fqName: FqName, packageFragments: ArrayList<Any?>) {
                if (fqName == id.packageFqName) {
                    // The list mixes a non-fragment entry, a fragment whose finder gives null and
                    // one that knows the id, so the bridge has to pass over the first two to
                    // succeed.
                    packageFragments.addAll(listOf("other", DeserializedPackageFragment(none), DeserializedPackageFragment(finder)))
                }
            }
            override fun isEmpty(fqName: FqName) = false
            override fun getPackageFragments(fqName: FqName) = emptyList<Any?>()
            override fun getSubPackagesOf(fqName: FqName, nameFilter: (Name) -> Boolean) = emptyList<Any?>()
        }
        assertSame(data, MeasurementBridge(provider).findClassData(id))
        // Class D is in the right package but neither finder knows it, and package x collects no
        // fragments at all, so both lookups return null.
        assertNull(MeasurementBridge(provider).findClassData(ClassId(FqName("a.b"), Name.identifier("D"))))
        assertNull(MeasurementBridge(provider).findClassData(ClassId(FqName("x"), Name.identifier("C"))))
    }

    @Test
    fun sessionStartLogsTheSessionEvents() {
        val runtime = MeasurementRuntime()
        runtime.persistedValues.featureRollouts.value = "x"
        // Starting at 1234567 stores that time as the last activity and 1234 as the session id,
        // which is the time divided by 1000 with the remainder dropped.
        MeasurementBridge(SessionController(runtime)).startSession(1234567)
        assertEquals(1234567L, runtime.persistedValues.lastActivityTime.get())
        assertEquals(1234L, runtime.persistedValues.sessionId.get())
        assertFalse(runtime.persistedValues.sessionStartPending.get())
        assertTrue(runtime.logger.debug.messages.single().startsWith("Session started, time: "))
        val events = runtime.client.events
        // With a feature rollout value set, a third event, _ssr, carries that value under _ffr
        // after _sid and _s.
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
        // This seeded event does not survive the session start below; only _sid and _s remain.
        runtime.client.events.add(EventClient.Event("auto", "old", null, 0))
        bridge.handleSessionStart(false, 2000000)
        assertEquals(listOf("_sid", "_s"), runtime.client.events.map { it.name })
        assertEquals(2000000L, runtime.persistedValues.lastActivityTime.get())

        // 1000 after the last activity no new session starts and no events are added; only the
        // activity time moves forward to 2001000.
        bridge.handleSessionStart(false, 2001000)
        assertEquals(2, runtime.client.events.size)
        assertEquals(2001000L, runtime.persistedValues.lastActivityTime.get())

        // Robolectric reports the app in the foreground (importance 100)
        val foreground = MeasurementRuntime()
        // The foreground check logs what it detected and then runs a full session start, which
        // produces _sid and _s and clears the pending flag.
        MeasurementBridge(SessionController(foreground)).checkForegroundSession()
        assertEquals("Detected application was in foreground", foreground.logger.debug.messages[0])
        assertEquals(listOf("_sid", "_s"), foreground.client.events.map { it.name })
        assertFalse(foreground.persistedValues.sessionStartPending.get())
    }
}
