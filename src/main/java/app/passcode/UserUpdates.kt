/*
 * A PublishRelay, so subscribers get only updates sent after they subscribe. The optional wrapper
 * lets absent data be sent, since Rx forbids null items.
 */
package app.passcode

import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay
import lv.belririo.app.login.UserData
import lv.belririo.app.util.RxOptional

/**
 * User data reloaded for the toolbar, published after it is saved to the session.
 */
object UserUpdates {
    val relay: Relay<RxOptional<UserData>> = PublishRelay.create()
}
