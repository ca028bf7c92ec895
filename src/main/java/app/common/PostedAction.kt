/*
 * A Runnable that, when run, calls onActivityReady with false on the owner fragment.
 */
package app.common

import app.passcode.PasscodeFragment

/**
 * Posted by the passcode screen, chosen by [kind]; it opens the biometric prompt when enabled,
 * with no hint when the device cannot use it.
 */
class PostedAction(private val owner: PasscodeFragment, private val kind: Int) : Runnable {
    /**
     * A detached fragment has no activity, so the run then does nothing and yields Unit.
     */
    override fun run() = when (kind) {
        else -> owner.activity?.let { owner.onActivityReady(it, false) } ?: Unit
    }
}
