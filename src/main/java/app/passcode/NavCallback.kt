package app.passcode

/**
 * Groups the screen actions the passcode controller calls; savePasscode receives a String.
 */
data class NavCallbacks(
    val hideDeleteButton: () -> Any = { false },
    val useBiometric: () -> Any = { false },
    val savePasscode: (String) -> Unit = {},
    val goToFingerprintScreen: () -> Any = {},
    val goToForgotScreen: () -> Any = {},
)
