/*
 * Checks how a receiver built on a measurement service treats broadcasts. Malformed or unknown
 * intents only log warnings. A triggers broadcast schedules work only once the triggers flag is
 * enabled, and a batches broadcast schedules work too. The test reads the service's logger and
 * scheduler queue directly, so each step shows up as logged messages and as queued ReceiverTask
 * entries in the order received.
 */
package app.home

import android.content.Intent
import measurement.MeasurementFlags
import measurement.MeasurementService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tasks.ReceiverTask

@RunWith(RobolectricTestRunner::class)
class MultiActionReceiverTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun measurementReceiverHandlesTriggersAndBatches() {
        val service = MeasurementService()
        val receiver = MultiActionReceiver(service)
        val context = RuntimeEnvironment.getApplication()
        val queue = service.scheduler.queue

        // A null intent, an intent without an action and an unknown action each add one warning,
        // in that order.
        receiver.onReceive(context, null)
        receiver.onReceive(context, Intent())
        receiver.onReceive(context, Intent("other"))
        assertEquals(listOf("App receiver called with null intent", "App receiver called with null action",
            "App receiver called with unknown action"), service.logger.warning.messages)

        // With the triggers flag absent from the config, this action queues nothing and logs no
        // debug message.
        receiver.onReceive(context, Intent("com.google.android.gms.measurement.TRIGGERS_AVAILABLE"))
        assertTrue(queue.isEmpty())
        service.config.enabled.add(MeasurementFlags.TRIGGERS_ENABLED)
        receiver.onReceive(context, Intent("com.google.android.gms.measurement.TRIGGERS_AVAILABLE"))
        receiver.onReceive(context, Intent("com.google.android.gms.measurement.BATCHES_AVAILABLE"))
        assertEquals(listOf("App receiver notified triggers are available",
            "[sgtm] App Receiver notified batches are available"), service.logger.debug.messages)
        // Tasks come out in arrival order: the triggers task is owned by the service with id 22,
        // and the batches task is owned by the receiver with id 21.
        val triggers = queue.removeFirst() as ReceiverTask
        assertSame(service, triggers.owner)
        assertEquals(22, triggers.id)
        val batches = queue.removeFirst() as ReceiverTask
        assertSame(receiver, batches.owner)
        assertEquals(21, batches.id)
        assertTrue(queue.isEmpty())
    }
}
