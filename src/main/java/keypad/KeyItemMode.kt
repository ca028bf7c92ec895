package keypad

// PasscodeEntry's name for the keypad item type.
typealias KeyItemMode = app.passcode.PasscodeItemType
