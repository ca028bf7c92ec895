/*
 * Supplies keypad data for the passcode screen: a map from hardware digit key codes to digit
 * values, the twelve keypad items and the passcode length.
 */
package lv.belririo.app.util

import android.view.KeyEvent
import app.passcode.PasscodeItem
import app.passcode.PasscodeItemType

object PasscodeUtil {

    /**
     * Maps KEYCODE_0 through KEYCODE_9 to digits 0 through 9; other key codes are absent, so
     * lookups for them return null.
     */
    fun createKeymap(): Map<Int, Int> =
        mapOf(
            KeyEvent.KEYCODE_0 to ZERO,
            KeyEvent.KEYCODE_1 to NUMBER_1,
            KeyEvent.KEYCODE_2 to NUMBER_2,
            KeyEvent.KEYCODE_3 to NUMBER_3,
            KeyEvent.KEYCODE_4 to NUMBER_4,
            KeyEvent.KEYCODE_5 to NUMBER_5,
            KeyEvent.KEYCODE_6 to NUMBER_6,
            KeyEvent.KEYCODE_7 to NUMBER_7,
            KeyEvent.KEYCODE_8 to NUMBER_8,
            KeyEvent.KEYCODE_9 to NUMBER_9
        )

    /**
     * Items come in the order 1 to 9, then an item of the caller's type at index 9, then 0, then
     * DELETE at index 11.
     */
    fun generatePasscodeItems(type: PasscodeItemType): List<PasscodeItem> {
        return listOf(
            PasscodeItem(NUMBER_1),
            PasscodeItem(NUMBER_2),
            PasscodeItem(NUMBER_3),
            PasscodeItem(NUMBER_4),
            PasscodeItem(NUMBER_5),
            PasscodeItem(NUMBER_6),
            PasscodeItem(NUMBER_7),
            PasscodeItem(NUMBER_8),
            PasscodeItem(NUMBER_9),
            PasscodeItem(type = type),
            PasscodeItem(ZERO),
            PasscodeItem(type = PasscodeItemType.DELETE)
        )
    }

    private const val ZERO = 0
    private const val NUMBER_1 = 1
    private const val NUMBER_2 = 2
    private const val NUMBER_3 = 3
    private const val NUMBER_4 = 4
    private const val NUMBER_5 = 5
    private const val NUMBER_6 = 6
    private const val NUMBER_7 = 7
    private const val NUMBER_8 = 8
    private const val NUMBER_9 = 9

    /**
     * PasscodeView creates one dot per digit from this value, so changing it changes the dot row.
     */
    const val PASSCODE_LENGTH = 6

}
