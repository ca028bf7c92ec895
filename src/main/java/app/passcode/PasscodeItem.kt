/*
 * Keypad cell model: number is set for digit cells, and the mutable type decides how a cell acts.
 */
package app.passcode

enum class PasscodeItemType { NUMBER, DELETE, FINGERPRINT, FORGOT, EMPTY }

/**
 * One keypad cell; type is switched in place for the last cell (DELETE, FINGERPRINT, EMPTY).
 */
class PasscodeItem(val number: Int? = null, var type: PasscodeItemType = PasscodeItemType.NUMBER)
