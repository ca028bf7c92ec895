/*
 * Runs the registration screen: it collects email, password, name and phone, enables the register
 * button only while all four are non-empty, checks the email format locally and hands the four
 * values to the shared LoginViewModel. Results come back through three view-model relays,
 * subscribed in onBindViewDisposables and observed on the main thread. An authentication with a
 * token and a true ping result resets the session timer and opens the main screen. Every other
 * outcome shows a banner that hides itself after 8 seconds, and registration errors also put
 * messages on the matching input layouts. Editing any field clears that field's error and the
 * banner.
 */
package lv.belririo.app.login

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.fragment.BindingFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import logging.AppLog
import lv.belririo.app.R
import lv.belririo.app.application.SessionListener
import lv.belririo.app.databinding.FragmentRegisterBinding
import lv.belririo.app.util.UIUtils
import lv.belririo.app.util.ValidationUtils
import lv.belririo.app.util.clear
import lv.belririo.app.util.toDPInt
import lv.belririo.app.util.toMainThread
import lv.belririo.app.util.unwrapOptional
import org.koin.android.ext.android.inject

class RegistrationFragment
    : BindingFragment<FragmentRegisterBinding>(FragmentRegisterBinding::inflate) {

    private val navigator: LoginNavigator by inject()
    private val viewModel: LoginViewModel by inject()
    private val sessionListener: SessionListener by inject()
    // Bound to the main looper so the delayed hide runs on the UI thread, where the error view may
    // be touched.
    private val handler = Handler(Looper.getMainLooper())

    // Posted by showError to hide the banner later; it is removed before each new message so an
    // older timer cannot hide a newer message early.
    private val hideErrorRunnable = Runnable {
        viewBinding.errorView.visibility = View.GONE
    }

    // Runs after each edit of any of the four inputs. It clears the banner, then enables the
    // button only when every field holds at least one character; with a name filled in but the
    // phone empty, the button stays disabled. No format checks are made here.
    private fun onTextChanged() {
        showError("")
        val email = viewBinding.emailInput.text.toString()
        val password = viewBinding.passwordInput.text.toString()
        val name = viewBinding.nameInput.text.toString()
        val phone = viewBinding.phoneInput.text.toString()
        viewBinding.registerButton.isEnabled =
            email.isNotEmpty() && password.isNotEmpty() && phone.isNotEmpty() && name.isNotEmpty()
    }

    // Only the email format is checked here; on failure the email layout gets an error and no
    // request is sent. The banner is cleared before sending so an old message does not sit beside
    // the new attempt.
    private fun performRegister() {
        val email = viewBinding.emailInput.text.toString()
        val password = viewBinding.passwordInput.text.toString()
        val name = viewBinding.nameInput.text.toString()
        val phone = viewBinding.phoneInput.text.toString()
        if (!ValidationUtils.isValidEmail(email)) {
            viewBinding.emailLayout.error = getString(R.string.error_email)
            return
        }
        showError("")
        viewModel.register(email, password, name, phone)
    }

    // An empty string means hide now: it cancels any pending hide and hides the banner. Non-empty
    // text restarts the 8000 ms timer, so a second message shown 5 s after the first still stays
    // for a full 8 s.
    private fun showError(error: String) {
        if (error.isEmpty()) {
            handler.removeCallbacks(hideErrorRunnable)
            viewBinding.errorView.visibility = View.GONE
            return
        }
        viewBinding.errorView.text = error
        viewBinding.errorView.visibility = View.VISIBLE
        handler.removeCallbacks(hideErrorRunnable)
        handler.postDelayed(hideErrorRunnable, 8000L)
    }

    // Sets an error only on fields whose server message is non-empty; a field with an empty
    // message keeps whatever error it already showed.
    private fun showInputErrors(errorResponse: RegisterResponse) {
        val eMailError = errorResponse.errors.email
        val nameError = errorResponse.errors.name
        val passError = errorResponse.errors.password
        val phoneError = errorResponse.errors.phone
        if (eMailError.isNotEmpty()) {
            viewBinding.emailLayout.error = eMailError
        }
        if (nameError.isNotEmpty()) {
            viewBinding.nameLayout.error = nameError
        }
        if (passError.isNotEmpty()) {
            viewBinding.passwordLayout.error = passError
        }
        if (phoneError.isNotEmpty()) {
            viewBinding.phoneLayout.error = phoneError
        }
    }

    // Each of the three streams is moved to the main thread before it touches views, and each
    // subscription is added to the fragment's disposables.
    override fun onBindViewDisposables(compositeDisposable: CompositeDisposable) {
        super.onBindViewDisposables(compositeDisposable)
        addDisposable(viewModel.authenticationRelay.toMainThread()
            .unwrapOptional()
            .subscribe({ response ->
                AppLog.debug("authentication response: pingResult=${response.pingResult}")
                viewModel.authenticationRelay.clear()
                // Success needs both a non-empty token and a true ping result; a token with
                // pingResult false falls to the error branch.
                if (response.authToken.isNotEmpty() && response.pingResult) {
                    sessionListener.reset(true)
                    sessionListener.restartTimer()
                    navigator.navigateToMain()
                } else {
                    // The server's message is preferred, and a null message falls back to the
                    // general error text.
                    val error = response.error ?: getString(R.string.error_general)
                    showError(error)
                }
            }, Functions.ON_ERROR_MISSING))

        addDisposable(viewModel.authenticationErrorRelay.toMainThread()
            .unwrapOptional()
            .subscribe({ error ->
                AppLog.debug("authentication error:$error")
                viewModel.authenticationErrorRelay.clear()
                // The cause is only logged; the user sees the general error text.
                AppLog.error(error)
                showError(getString(R.string.error_general))
            }, Functions.ON_ERROR_MISSING))

        addDisposable(viewModel.registerErrorRelay.toMainThread()
            .unwrapOptional()
            .subscribe({ error ->
                AppLog.debug("authentication error:$error")
                viewModel.registerErrorRelay.clear()
                // If the overall message is empty, showError hides the banner and only the field
                // errors appear.
                showError(error.error)
                showInputErrors(error)
            }, Functions.ON_ERROR_MISSING))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(UIUtils) {
            // 40 is converted from dp to pixels for the current screen density.
            viewBinding.container.applySystemInsets(true, 40.toDPInt())
        }

        setOnClickListener(viewBinding.backButton) { navigator.popBackstack() }

        // Each watcher clears its own layout's error and turns off error display, then
        // re-evaluates the button state.
        viewBinding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                viewBinding.emailLayout.error = null
                viewBinding.emailLayout.isErrorEnabled = false
                this@RegistrationFragment.onTextChanged()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        viewBinding.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                viewBinding.passwordLayout.error = null
                viewBinding.passwordLayout.isErrorEnabled = false
                this@RegistrationFragment.onTextChanged()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        viewBinding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                viewBinding.nameLayout.error = null
                viewBinding.nameLayout.isErrorEnabled = false
                this@RegistrationFragment.onTextChanged()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        viewBinding.phoneInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                viewBinding.phoneLayout.error = ""
                viewBinding.phoneLayout.isErrorEnabled = false
                this@RegistrationFragment.onTextChanged()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // A click runs the local email check before any request reaches the view model.
        setOnClickListener(viewBinding.registerButton) { performRegister() }
    }
}
