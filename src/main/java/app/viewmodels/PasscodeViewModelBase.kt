/*
 * Shared base of the passcode view models. Each instance owns its own PublishRelays for entered
 * codes, navigation and auth errors, and onPasscodeEntered pushes every code into passcodeInput.
 * Subclasses supply the check, submit and exit actions, and may override biometrics and the
 * keypad's extra cell.
 */
package app.viewmodels

import androidx.lifecycle.ViewModel
import app.passcode.PasscodeItem
import app.passcode.PasscodeItemType
import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay
import lv.belririo.app.util.PasscodeUtil
import lv.belririo.app.util.RxOptional
import passcodeerror.AuthError
import passcodelogic.DependencyState
import passcodelogic.PasscodeTaskPresenter

/**
 * Relays shared by the passcode view models; the keypad has no extra key unless a screen adds one.
 */
abstract class PasscodeViewModelBase : ViewModel(), PasscodeTaskPresenter {
    /**
     * Publish relays keep no value, so an entry made before anything subscribes is dropped.
     */
    override val passcodeInput: PublishRelay<String> = PublishRelay.create()
    override val navigation: Relay<RxOptional<DependencyState>> = PublishRelay.create()
    override val authError: Relay<RxOptional<AuthError>> = PublishRelay.create()

    override fun onPasscodeEntered(passcode: String) = passcodeInput.accept(passcode)

    override fun useBiometric(): Boolean = false

    override fun keypadItems(): List<PasscodeItem> = PasscodeUtil.generatePasscodeItems(PasscodeItemType.EMPTY)
}
