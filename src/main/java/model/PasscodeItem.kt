package model

// The keypad item under the name PasscodeUtil and PasscodeView import.
typealias PasscodeItem = app.passcode.PasscodeItem
typealias PasscodeItemType = app.passcode.PasscodeItemType
