/*
 * A process-wide PublishRelay, so only subscribers present at the moment of unlocking get the
 * event.
 */
package app.passcode

import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay

/**
 * Emits when the HomeActivity passcode overlay has been unlocked.
 */
object PasscodeEvents {
    val unlockedRelay: Relay<Unit> = PublishRelay.create()
}
