package app.passcode.lock

/**
 * Handed to every PasscodeLocker; the lock's limits are the fixed ones in PasscodeFragment.
 */
class LockConfiguration
