/*
 * Shared base for passcode screens that inflates the subclass's layout and wires the presenter's
 * input, navigation and error streams to PasscodeConsumer instances on the main thread. On each
 * resume it resets the keypad and installs navigation callbacks built from PasscodeHandler and
 * FragmentAction. Results come back through the streams or PasscodeHandler and end in
 * showAuthError or a posted PasscodeTask. passcodeView is set in onCreateView, so anything
 * touching its controller must run after that.
 */
package app.passcode

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import app.fragment.BaseFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.session.SessionState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import lv.belririo.app.R
import lv.belririo.app.login.LoginNavigator
import lv.belririo.app.passcode.PasscodeView
import lv.belririo.app.util.DialogUtil
import lv.belririo.app.util.UIUtils
import lv.belririo.app.util.unwrapOptional
import passcodeerror.AuthError
import passcodelogic.PasscodeTaskPresenter

abstract class PasscodeFragmentBase : BaseFragment() {
  /**
   * Main-looper handler; PasscodeTask instances posted here run on the UI thread after the current
   * callback finishes.
   */
  val uiHandler: Handler = Handler(Looper.getMainLooper())
  lateinit var passcodeView: PasscodeView
  abstract val presenter: PasscodeTaskPresenter

  @get:LayoutRes
  abstract val layoutId: Int

  /**
   * Resolved on first read and then cached; DependencyResolver kind 0 yields the LoginNavigator.
   */
  internal val loginNavigatorLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DependencyResolver(this, 0)() as LoginNavigator }
  /**
   * Holds the SessionState typed as Any, so callers cast value when reading it.
   */
  private val sessionLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyResolver(this, 1))

  /**
   * Handles each AuthError case; null or unlisted values do nothing, and a detached fragment shows
   * nothing.
   */
  fun showAuthError(error: AuthError?) {
    if (activity == null) { return }

    when (error) {
      AuthError.TITLE -> {
        val activity = activity ?: return
        val builder = MaterialAlertDialogBuilder(activity)

        builder.setTitle(R.string.incorrect_passcode)
        builder.setMessage(R.string.too_many_passcode_attempts)
        builder.setPositiveButton(R.string.try_again, PasscodeDialogListener(this, 0))
        builder.setNeutralButton(R.string.proceed, PasscodeDialogListener(this, 1))
        // Closing the dialog by back or an outside touch still wipes the typed digits.
        builder.setOnCancelListener {
          with(passcodeView.controller) {
            digits = ""
            updateDots("")
          }
        }
        builder.create().show()
      }
      AuthError.WRONG -> {
        val activity = activity ?: return

        with(passcodeView.controller) {
          digits = ""
          updateDots("")
        }
        // A wrong code counts toward the lock too.
        onAuthFailed()

        val builder = MaterialAlertDialogBuilder(activity)

        builder.setMessage(R.string.invalid_passcode)
        // The empty listener relies on the dialog closing itself when a button is pressed.
        builder.setPositiveButton(android.R.string.ok) { _, _ -> }
        builder.setNegativeButton(R.string.sign_out, PasscodeDialogListener(this, 2))
        builder.create().show()
      }
      // Unlike WRONG, this path leaves the typed digits as they are; it only calls onAuthFailed
      // and shows the locked message.
      AuthError.LOCKED -> {
        onAuthFailed()

        DialogUtil.showErrorDialog(activity, R.string.passcode_locked)
      }
      else -> Unit
    }
  }

  override fun onBindViewDisposables(disposables: CompositeDisposable) {
    super.onBindViewDisposables(disposables)

    // Input and navigation switch to the main thread before unwrapping, while errors unwrap first;
    // only the error subscription passes failures to errorLogger.
    val inputDisposable = presenter.passcodeInput.observeOn(AndroidSchedulers.mainThread())
      .subscribe(PasscodeConsumer(this, 2))
    val navigationDisposable = presenter.navigation.observeOn(AndroidSchedulers.mainThread()).unwrapOptional()
      .subscribe(PasscodeConsumer(this, 1))
    val errorDisposable = presenter.authError.unwrapOptional().observeOn(AndroidSchedulers.mainThread())
      .subscribe(PasscodeConsumer(this, 0), PasscodeRxFunctions.errorLogger)

    // All three subscriptions live in the caller's composite and are disposed with it.
    disposables.add(errorDisposable)
    disposables.add(inputDisposable)
    disposables.add(navigationDisposable)
  }

  /**
   * Final, so subclasses choose the layout only through layoutId, and that layout must contain a
   * PasscodeView with id passcodeView.
   */
  final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val v = inflater.inflate(layoutId, container, false)

    with(UIUtils) { v.applySystemInsets(true, 0, true, 0) }
    passcodeView = v.findViewById(R.id.passcodeView)

    return v
  }

  /**
   * Runs on every resume: it clears passcodeRequired in the session, empties the digits and dots,
   * rebuilds navCallback and reloads the keypad items from the presenter.
   */
  final override fun onRxResume() {
    super.onRxResume()
    (sessionLazy.value as SessionState).passcodeRequired = false

    with(passcodeView) {
      with(controller) {
        digits = ""
        updateDots("")
      }
      // Passes hideDeleteItem, the biometric request, digit entry to onPasscodeEntered,
      // onActivityReady with showHint true, and onNavigationAction posted only while an activity
      // exists.
      navCallback = NavCallbacks(
            this@PasscodeFragmentBase::hideDeleteItem,
            FragmentAction(this@PasscodeFragmentBase, 0),
            PasscodeHandler(this@PasscodeFragmentBase, 0),
            FragmentAction(this@PasscodeFragmentBase, 1),
            FragmentAction(this@PasscodeFragmentBase, 2)
      )
      items = presenter.keypadItems()
    }
  }

  // The delete key is hidden while nothing has been typed.
  fun hideDeleteItem(): Boolean = true

  /**
   * No default behaviour; FragmentAction kind 1 calls it with showHint true.
   */
  open fun onActivityReady(activity: FragmentActivity, showHint: Boolean) = Unit

  /**
   * Hook that showAuthError calls for WRONG and LOCKED but not for TITLE; the base version does
   * nothing.
   */
  open fun onAuthFailed() = Unit
}
