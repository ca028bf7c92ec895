package app.viewmodels

import androidx.lifecycle.ViewModel
import app.home.HomeNavigator
import app.passcode.PasscodeManager

/**
 * Registered with the home-side passcode screens; no screen asks for it.
 */
class HomePasscodeViewModel(
    private val passcodeManager: PasscodeManager,
    private val homeNavigator: HomeNavigator
) : ViewModel()
