package app.passcode

enum class PasscodeItemType { NUMBER, DELETE, FINGERPRINT, FORGOT, EMPTY }

/**
 * One keypad cell; type is switched in place for the last cell (DELETE, FINGERPRINT, EMPTY).
 */
class PasscodeItem(val number: Int? = null, var type: PasscodeItemType = PasscodeItemType.NUMBER)

/** PasscodeEntry's name for [PasscodeItem.type]. */
var PasscodeItem.mode: PasscodeItemType
    get() = type
    set(value) {
        type = value
    }
