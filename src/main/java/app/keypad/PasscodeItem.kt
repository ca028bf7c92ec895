package app.keypad

// The keypad item under the name PasscodeAdapter and PasscodeItemTouchListener import.
typealias PasscodeItem = app.passcode.PasscodeItem
typealias PasscodeItemType = app.passcode.PasscodeItemType
