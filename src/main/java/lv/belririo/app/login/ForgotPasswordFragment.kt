/*
 * Lets a user request password recovery by email. Each edit clears the field error, hides any
 * shown error and enables the recover button only while the input is non-empty; pressing it checks
 * the email format and, if valid, asks the view model to recover the password. Replies arrive
 * through the view model's recover relay, subscribed in onBindViewDisposables, and show either the
 * success view or an error text. A shown error is hidden by the main-thread handler after eight
 * seconds, and an empty string hides it at once.
 */
package lv.belririo.app.login

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import lv.belririo.app.R
import lv.belririo.app.application.SessionListener
import lv.belririo.app.databinding.FragmentForgotPasswordBinding
import app.fragment.BindingFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import lv.belririo.app.util.UIUtils
import lv.belririo.app.util.ValidationUtils
import lv.belririo.app.util.clear
import lv.belririo.app.util.toDPInt
import lv.belririo.app.util.toMainThread
import lv.belririo.app.util.unwrapOptional
import org.koin.android.ext.android.inject

class ForgotPasswordFragment : BindingFragment<FragmentForgotPasswordBinding>({
        layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean ->
    FragmentForgotPasswordBinding.inflate(layoutInflater, viewGroup, attachToParent)
})
{
    private val navigator: LoginNavigator by inject()

    private val viewModel: LoginViewModel by inject()

    private val sessionListener: SessionListener by inject()

    // Bound to the main looper, so the delayed hide changes the view on the UI thread.
    private val handler = Handler(Looper.getMainLooper())

    private val hideErrorRunnable = Runnable {
        viewBinding.errorView.visibility = View.GONE
    }

    override fun onBindViewDisposables(compositeDisposable: CompositeDisposable)
    {
        super.onBindViewDisposables(compositeDisposable)
        // the observer is added to compositeDisposable to avoid leaks
        val recoverResponses = viewModel.recoverRelay
            .unwrapOptional()
            .toMainThread()
        val observer = LambdaObserver(Consumer<RecoverPasswordResponse> {
                viewModel.recoverRelay.clear()
                when (it.errorCode)
                {
                    // Error code 0 is success; any other code shows the reply's error text through
                    // showError.
                    0 ->
                    {
                        viewBinding.successView.visibility = View.VISIBLE
                    }
                    else -> showError(it.error)
                }
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        recoverResponses.subscribe(observer)
        compositeDisposable.add(observer)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        with(UIUtils) { viewBinding.contentLayout.applySystemInsets(true, 40.toDPInt()) }

        setOnClickListener(viewBinding.backButton) { navigator.popBackstack() }
        viewBinding.emailInput.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int)
            {
                // no-op
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) { } // no-op

            override fun afterTextChanged(editable: Editable?) {
                // Editing the field removes the format error that performRecoverPassword may have
                // set.
                viewBinding.emailLayout.error = null
                viewBinding.emailLayout.isErrorEnabled = false
                onTextChanged()
            }
        })

        setOnClickListener(viewBinding.recoverButton) { performRecoverPassword() }
    }

    private fun onTextChanged()
    {
        showError("")
        // Only emptiness is checked while typing; for example "a" enables the button, and pressing
        // it shows the login_004 format error instead of sending a request.
        val isTextValid = viewBinding.emailInput.text.toString().isNotEmpty()
        viewBinding.recoverButton.isEnabled = isTextValid
    }

    private fun performRecoverPassword()
    {
        val username = viewBinding.emailInput.text.toString()

        when
        {
            !ValidationUtils.isValidEmail(username) ->
            {
                viewBinding.emailLayout.error = getString( R.string.login_004)
            }
            else ->
            {
                // A stale error from an earlier reply is hidden before the new request is sent.
                showError("")
                viewModel.recoverPassword(username)
            }
        }
    }

    private fun showError(error: String)
    {
        when
        {
            error.isEmpty() ->
            {
                // Cancelling the pending hide stops it from firing after the view was hidden
                // directly.
                handler.removeCallbacks(hideErrorRunnable)

                viewBinding.errorView.visibility = View.GONE
            }

            else ->
            {
                viewBinding.errorView.text = error
                viewBinding.errorView.visibility = View.VISIBLE

                // Removing before posting restarts the timer, so an error at 0 s followed by
                // another at 5 s hides at 13 s rather than 8 s.
                handler.removeCallbacks(hideErrorRunnable)
                handler.postDelayed(hideErrorRunnable, 8 * DateUtils.SECOND_IN_MILLIS) // 8 seconds
            }
        }
    }
}
