/*
 * The error states that a passcode screen's authError stream can carry.
 */
package passcodeerror

enum class AuthError { TITLE, WRONG, LOCKED, NONE }
