/*
 * A single process-wide flag that starts false; being an object field, every fragment reads the
 * same value.
 */
package app.navigation

/**
 * True while the back stack is being emptied; fragments then skip their Rx bind and unbind.
 */
object NavigationGuard {
    var isSwitching = false
}
