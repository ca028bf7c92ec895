/*
 * Forwards clicks on the passcode screen to the owner fragment's presenter.
 */
package app.common

import android.view.View
import app.passcode.PasscodeFragment

/**
 * Click action of the passcode screen, chosen by [kind]; the forgot button is forgot passcode.
 */
class ClickAction(private val owner: PasscodeFragment, private val kind: Int) : (View) -> Unit {
    /**
     * With only an else branch, every kind leads to onNavigationAction.
     */
    override fun invoke(view: View) = when (kind) {
        else -> owner.presenter.onNavigationAction()
    }
}
