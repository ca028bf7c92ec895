/*
 * Drives the email-and-password login form. The two text watchers keep the login button enabled
 * only while both fields have text. performLogin checks the email format and then hands the
 * credentials to the shared view model. Results come back on two view-model relays that are
 * subscribed in onBindViewDisposables. A valid response resets the session listener and navigates
 * on, and any failure shows a banner that a main-thread handler hides after 8000 ms.
 */
package lv.belririo.app.login

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import lv.belririo.app.R
import lv.belririo.app.application.SessionListener
import lv.belririo.app.databinding.FragmentLoginBinding
import lv.belririo.app.util.UIUtils
import lv.belririo.app.util.ValidationUtils
import lv.belririo.app.util.clear
import lv.belririo.app.util.toDPInt
import lv.belririo.app.util.toMainThread
import lv.belririo.app.util.unwrapOptional
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import timber.log.Timber
import app.fragment.BindingFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable

class LoginPasswordFragment :
    BindingFragment<FragmentLoginBinding>(FragmentLoginBinding::inflate) {

    private lateinit var loginButton: MaterialButton

    private val navigator: LoginNavigator by inject()
    private val sessionListener: SessionListener by inject()
    /**
     * The view model is scoped to the host activity, so its relays outlive this fragment's view
     * and are shared with other fragments of that activity.
     */
    private val viewModel: LoginViewModel by activityViewModel()

    /**
     * The handler is tied to the main looper, so the delayed hide of the error banner runs on the
     * UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    private val hideErrorRunnable: Runnable = Runnable {
        viewBinding.errorView.visibility = View.GONE
    }

    private fun onTextChanged() {
        showError("")
        val usernameLength = viewBinding.emailInput.text.toString().length


        val passwordLength = viewBinding.passwordInput.text.toString().length

        val enabled = usernameLength > 0 && passwordLength > 0
        viewBinding.loginButton.isEnabled = enabled

    }

    /**
     * A bad email sets an error on emailLayout and returns without calling login. The email
     * watcher clears that error on the next edit.
     */
    private fun performLogin() {


        val email = viewBinding.emailInput.text.toString()

        /* ==========================
            VALIDATE EMAIL
         ========================== */
        if (!ValidationUtils.isValidEmail(email)) {
            viewBinding.emailLayout.error = getString(R.string.error_invalid_email)
            return
        }

        showError("")
        val password = viewBinding.passwordInput.text.toString()
        viewModel.login(email, password)
    }

    /**
     * An empty string hides the banner at once and cancels any pending hide. Text shows the banner
     * and restarts the 8000 ms timer, so each new error stays up for the full time.
     */
    private fun showError(error: String) {
        if (error.isEmpty()) {
            handler.removeCallbacks(hideErrorRunnable)
            viewBinding.errorView.visibility = View.GONE

        } else {
            viewBinding.errorView.text = error
            viewBinding.errorView.visibility = View.VISIBLE
            handler.removeCallbacks(hideErrorRunnable)
            handler.postDelayed(hideErrorRunnable, 8000)
        }

    }

    override fun onBindViewDisposables(compositeDisposable: CompositeDisposable) {
        super.onBindViewDisposables(compositeDisposable)

        addDisposable(
            viewModel.authenticationRelay.toMainThread()
                .unwrapOptional()
                .subscribe { value ->
                    Timber.d("authentication response:$value")

                    // The relay is cleared before the value is acted on, in the same order as in
                    // the error subscription below.
                    viewModel.authenticationRelay.clear()

                    // Success needs both a non-empty token and pingResult true. A token with a
                    // failed ping falls to the error branch.
                    if (value.authToken.isNotEmpty() && value.pingResult) {
                        // The session listener is reset and its timer restarted before
                        // navigateToMain, so both happen before leaving the login screen.
                        sessionListener.reset(true)
                        sessionListener.restartTimer()
                        navigator.navigateToMain()

                    } else {
                        // When the response carries no error text, the generic login-failure
                        // message is shown.
                        val errorText = value.error ?: getString(R.string.error_login_fail)
                        showError(errorText)
                    }
                }
        )

        addDisposable(
            viewModel.authenticationErrorRelay.toMainThread()
                .unwrapOptional()
                .subscribe { error ->
                    Timber.d("authentication error:$error")
                    viewModel.authenticationErrorRelay.clear()
                    // The raw error only goes to the log, and the user sees the generic failure
                    // text.
                    Timber.e(error)
                    showError(getString(R.string.error_login_fail))
                }
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(UIUtils) {
            viewBinding.container.applySystemInsets(
                true,
                40.toDPInt()
            )
        }

        loginButton = viewBinding.loginButton
        // The button starts disabled and is only re-enabled by onTextChanged once both fields have
        // text.
        loginButton.isEnabled = false

        viewBinding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Only the email watcher clears the layout error, since performLogin sets its
                // validation error on emailLayout alone.
                viewBinding.emailLayout.error = null
                viewBinding.emailLayout.isErrorEnabled =
                    false
                onTextChanged()
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        viewBinding.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                onTextChanged()
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        viewBinding.passwordInput.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(
                textView: TextView?,
                actionId: Int,
                keyEvent: KeyEvent?
            ): Boolean {
                // The send key logs in only under the same enabled-button guard as a tap.
                // Returning false does not consume the action, so default editor handling still
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEND && viewBinding.loginButton.isEnabled) {
                    performLogin()
                }
                return false
            }
        })

        loginButton.setOnClickListener { performLogin() }
        viewBinding.forgotButton.setOnClickListener { navigator.navigateToForgotPassword() }
        viewBinding.registerButton.setOnClickListener { navigator.navigateToRegistration() }

    }
}
