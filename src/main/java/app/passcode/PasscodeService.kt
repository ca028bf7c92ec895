package app.passcode

/** LoginViewModel's name for the passcode store. */
typealias PasscodeService = PasscodeManager
