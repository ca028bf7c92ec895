package app.di

import app.passcode.PasscodeItem

typealias PasscodeListener = (PasscodeItem) -> Unit

/** Lets a nullable listener be called directly; a missing one does nothing. */
operator fun PasscodeListener?.invoke(item: PasscodeItem) {
    this?.invoke(item)
}
