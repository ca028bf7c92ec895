/*
 * The states that a passcode screen's navigation relay can carry.
 */
package passcodelogic

enum class DependencyState { SCREEN_PATH, NONE }
