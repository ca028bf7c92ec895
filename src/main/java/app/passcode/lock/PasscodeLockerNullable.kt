package app.passcode.lock

// PasscodeFragment's name for the lock configuration it hands to PasscodeLocker.
typealias PasscodeLockerNullable = LockConfiguration
