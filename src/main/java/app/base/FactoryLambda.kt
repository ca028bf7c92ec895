/*
 * Zero-argument function used as a lazy initializer, where kind picks what to build from target.
 * The options are a file chooser helper, a coroutine context of a job plus Dispatchers.Main, a
 * fragment's lazy context value, a BiometricContext, a DrawerController, or, for kind 4, a freshly
 * loaded user. Kind 1 only reports the activity fully drawn and yields null.
 */
package app.base

import app.filechooser.FileChooserHelper
import app.fragment.BaseBottomSheetFragment
import app.fragment.CoroutineBehaviour
import app.home.ToolbarState
import logging.AppLog
import app.passcode.BiometricContext
import app.passcode.PasscodeFragment
import app.passcode.UserUpdates
import app.webview.DrawerController
import app.webview.WebFragment
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import lv.belririo.app.login.UserData
import lv.belririo.app.util.getSession
import lv.belririo.app.util.toOptional

class FactoryLambda(
    private val target: Any?,
    private val kind: Int
) : () -> Any? {

    /**
     * A target of the wrong type for its kind fails with ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> FileChooserHelper(target as BaseActivity)
        1 -> {
            (target as FragmentActivity).reportFullyDrawn()
            null
        }
        2 -> (target as CoroutineBehaviour).job + Dispatchers.Main
        3 -> (target as BaseBottomSheetFragment).coroutineFragmentBehaviour.contextLazy.value
        4 -> {
            val toolbarState = target as ToolbarState
            try {
                // A missing profile or token becomes an empty string.
                val authToken = getSession().getProfile()?.authToken.orEmpty()
                // A loaded user is saved into the session and pushed to UserUpdates.relay before
                // being returned; exceptions are only logged.
                val userData: UserData? = toolbarState.userRepository.loadUserSafe(
                    authToken
                )?.also{
                    getSession().setUserData( it )
                    UserUpdates.relay.accept( it.toOptional() )
                }
                userData
            } catch( ex: Exception ){
                AppLog.error( ex )
                Unit
            }
        }
        5 -> (target as PasscodeFragment).run {
            BiometricContext(
                handler = uiHandler,
                settings = settingsStoreLazy.value,
                passcodeViewModel = passcodeViewModel,
                passcodeView = passcodeView,
                onAuthSuccess = ::goToNextScreen
            )
        }
        else -> (target as WebFragment).run {
            DrawerController(
                startPageUrl(),
                viewModel
            )
        }
    }
}
