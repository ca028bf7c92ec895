/*
 * Runs the passcode lock screen by subscribing view model relays to AuthResponseConsumer and
 * AuthErrorConsumer, locking entry through a PasscodeLocker after repeated failures, and offering
 * a biometric prompt. A biometric success is pushed onto passcodeRelay, and AuthErrorConsumer with
 * kind 1 turns that into loginViewModel.loginPasscode. Emissions on authenticationRelay and
 * authenticationErrorRelay are then handled by the other two subscriptions. Both view models are
 * activity-scoped, so the locker and relays outlive this fragment's view.
 */
package app.passcode

import android.os.Bundle
import android.view.View
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import app.base.FactoryLambda
import app.common.ClickAction
import app.common.PostedAction
import app.help.HelpHandler
import logging.AppLog
import app.passcode.lock.PasscodeLocker
import app.passcode.lock.LockConfiguration
import app.settings.SettingsStore
import app.viewmodels.PasscodeBiometricsViewModel
import com.google.android.material.button.MaterialButton
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import lv.belririo.app.R
import lv.belririo.app.application.SessionListener
import lv.belririo.app.error.ErrorNavigator
import lv.belririo.app.login.LoginViewModel
import lv.belririo.app.util.BiometricUtil
import lv.belririo.app.util.toMainThread
import lv.belririo.app.util.toOptional
import lv.belririo.app.util.unwrapOptional
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import passcodelogic.PasscodeTaskPresenter

class PasscodeFragment : PasscodeFragmentBase() {
    /**
     * Koin lazy injection: each dependency is resolved on first .value access, not when the
     * fragment is constructed.
     */
    val settingsStoreLazy = inject<SettingsStore>()
    val lockConfigurationLazy = inject<LockConfiguration>()
    val errorNavigatorLazy = inject<ErrorNavigator>()
    val sessionListenerLazy = inject<SessionListener>()
    val passcodeViewModel: PasscodeBiometricsViewModel by activityViewModel()
    private val helpHandlerLazy = inject<HelpHandler>()
    override val layoutId: Int = R.layout.fragment_error2
    val loginViewModel: LoginViewModel by activityViewModel()

    /**
     * Built once on first access and reused by every later biometric prompt.
     */
    val biometricContext: BiometricContext by lazy { FactoryLambda(this, 5).invoke() as BiometricContext }

    override fun onBindViewDisposables(disposables: CompositeDisposable) {
        super.onBindViewDisposables(disposables)
        addDisposable(
            loginViewModel.authenticationRelay.toMainThread().unwrapOptional()
                .subscribe(AuthResponseConsumer(this@PasscodeFragment))
        )
        addDisposable(
            loginViewModel.authenticationErrorRelay.toMainThread().unwrapOptional()
                .subscribe(AuthErrorConsumer(this@PasscodeFragment, 0))
        )
        // presentation
        addDisposable(
            passcodeViewModel.passcodeRelay
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(PasscodeRxFunctions.presenceFilter)
                .map(PasscodeRxFunctions.optionalMapper)
                .subscribe(AuthErrorConsumer(this@PasscodeFragment, 1))
        )
    }

    override fun onRxStart() {
        super.onRxStart()
        val adapter = passcodeView.adapter
        val locker = passcodeViewModel.locker
        if (locker != null) {
            // Resume a lock that is still stored
            val lockTime = locker.settingsStore.preferences.getLong("passcode_lock_time", 0L)
            if (lockTime > 0L) {
                // Returning here skips the posted action below while the stored lock is
                // re-applied.
                locker.lock(adapter, lockTime)
                return
            }
        }
        uiHandler.post(PostedAction(this, 15))
    }

    override fun onAuthFailed() {
        val locker = passcodeViewModel.locker
        if (locker != null) {
            val adapter = passcodeView.adapter
            // Lock after more than 3 failed attempts
            if (++locker.failedAttempts > 3) {
                locker.lock(adapter, 120L)
            }
        }
    }

    override val presenter: PasscodeTaskPresenter
        get() = passcodeViewModel


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val forgotButton = view.findViewById<MaterialButton>(R.id.btn_forgot)
        // Each view creation replaces any earlier locker on the shared view model with one bound
        // to this view's passcodeView.
        passcodeViewModel.locker = PasscodeLocker(settingsStoreLazy.value, passcodeView, lockConfigurationLazy.value)
        setupPasscodeView()
        forgotButton.visibility = View.VISIBLE
        setOnClickListener(forgotButton, ClickAction(this, 1))
    }

    private fun setupPasscodeView() {
        passcodeView.title = R.string.please_enter_passcode
        passcodeView.iconView.visibility = View.VISIBLE
        passcodeView.titleView.visibility = View.GONE
    }

    override fun onActivityReady(activity: FragmentActivity, showHint: Boolean) {
        if (biometricContext.settings.isBiometricEnabled() && !activity.isFinishing) {
            if (!BiometricUtil.canAuthenticate(activity)) {
                // Without usable biometrics, the only feedback is an optional toast, and passcode
                // entry stays available.
                if (showHint) {
                    AppLog.info("This device has not enabled the biometric auth")
                    biometricContext.handler.post { activity.showToast(R.string.err_biometric_no_device) }
                }
            } else {
                biometricContext.passcodeView.adapter?.setFingerprintMode(true)
                val executor = biometricContext.executor
                val prompt = BiometricPrompt(activity, executor, BiometricCallback(biometricContext, activity))
                val promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(activity.getString(R.string.biometric_prompt_title))
                    .setSubtitle(activity.getString(R.string.biometric_prompt_subtitle))
                    .setNegativeButtonText(activity.getString(android.R.string.cancel))
                    .build()
                prompt.authenticate(promptInfo)
            }
        }
    }

    /**
     * Biometric success, called on the executor thread: signs in as a matching passcode does.
     */
    fun goToNextScreen() {
        // Posting to uiHandler takes the relay push off the executor thread, so the login follows
        // the passcodeRelay subscription set up in onBindViewDisposables.
        uiHandler.post { passcodeViewModel.passcodeRelay.accept(Unit.toOptional<Any?>()) }
    }
}
