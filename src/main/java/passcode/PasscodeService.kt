package passcode

/** LoginNavigator's name for the passcode store. */
typealias PasscodeService = app.passcode.PasscodeManager
