/*
 * Names the callback that receives a PasscodeItem and returns nothing.
 */
package app.di

import app.passcode.PasscodeItem

typealias PasscodeListener = (PasscodeItem) -> Unit
