/*
 * Tracks the passcode being typed: passcodeItemSelected turns keypad taps into digit edits or
 * navigation callbacks, each edit redraws the keypad and dots through updateDots, and a full code
 * goes to savePasscode.
 */
package app.passcode

import android.content.Context
import android.view.View
import lv.belririo.app.util.PasscodeUtil

class PasscodeEntry(val context: Context) {

    val keyDigits = PasscodeUtil.createKeymap()

    var adapter: PasscodeAdapter? = null

    var callbacks = NavCallbacks()

    val dots = mutableListOf<View>()
    var digits = ""

    /**
     * Null digits and input past the full length are dropped, so savePasscode fires once, when the
     * string first reaches PASSCODE_LENGTH.
     */
    fun appendDigit(digit: Int?) {
        if (digit == null || digits.length >= PasscodeUtil.PASSCODE_LENGTH)
            return

        digits += digit
        updateDots(digits)
        if (digits.length == PasscodeUtil.PASSCODE_LENGTH) {
            callbacks.savePasscode.invoke(digits)
        }
    }

    fun deleteDigit() {
        if (digits.isEmpty())
            return

        digits = digits.substring(0, digits.length - 1)

        updateDots(digits)
    }

    /**
     * In biometric mode the keypad shows fingerprint only while nothing is typed; otherwise, if
     * the delete button is hidden, the last key switches between EMPTY and DELETE, so the adapter
     * needs at least one item.
     */
    fun updateDots(newDigits: String?) {
        if (callbacks.useBiometric.invoke()) {
            if (newDigits.isNullOrEmpty())
                adapter?.setFingerprintMode(true)
            else
                adapter?.setFingerprintMode(false)
        } else if (callbacks.hideDeleteButton.invoke()) {
            if (newDigits.isNullOrEmpty()) {
                adapter?.apply {
                    items.last().type = PasscodeItemType.EMPTY
                    notifyDataSetChanged()
                }
            } else {
                adapter?.apply {
                    items.last().type = PasscodeItemType.DELETE
                    notifyDataSetChanged()
                }
            }
        }

        // With 3 digits and 4 dots, the first three dots are selected.
        val length = newDigits?.length ?: 0
        dots.forEachIndexed { index, view ->
            view.isSelected = index < length
        }
    }

    fun passcodeItemSelected(item: PasscodeItem) {
        when (item.type) {
            PasscodeItemType.NUMBER -> appendDigit(item.number)
            PasscodeItemType.DELETE -> deleteDigit()
            PasscodeItemType.FINGERPRINT -> callbacks.goToFingerprintScreen.invoke()
            PasscodeItemType.FORGOT -> callbacks.goToForgotScreen.invoke()
            PasscodeItemType.EMPTY -> Unit
        }
    }
}
