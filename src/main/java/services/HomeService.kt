package services

/** The passcode store under the name ServiceResolver uses. */
typealias HomeService = app.passcode.PasscodeManager
