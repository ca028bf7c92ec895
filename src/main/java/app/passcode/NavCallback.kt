/*
 * Groups the lambdas that the passcode screen invokes for its keypad actions, for saving, and for
 * navigation.
 */
package app.passcode

data class NavCallback(
    val hideDeleteButton: () -> Unit,
    val useBiometric: () -> Unit,
    val savePasscode: (String) -> Unit,
    val goToFingerprintScreen: () -> Unit,
    val goToForgotScreen: () -> Unit,
)
