/*
 * Bundles the passcode screen's callbacks; each one defaults to a no-op, or to false for the two
 * conditions.
 */
package app.passcode

/**
 * The screen actions the passcode controller calls. The screen hands in its actions as they come
 * (FragmentAction gives Any); the two conditions are read as Booleans.
 */
class NavCallbacks(
    hideDelete: () -> Any = { false },
    biometric: () -> Any = { false },
    val savePasscode: (String) -> Unit = {},
    val goToFingerprintScreen: () -> Any = {},
    val goToForgotScreen: () -> Any = {},
) {
    // Only a result equal to Boolean true counts. Any other value, such as Unit returned by an
    // action, reads as false.
    val hideDeleteButton: () -> Boolean = { hideDelete() == true }
    val useBiometric: () -> Boolean = { biometric() == true }
}
