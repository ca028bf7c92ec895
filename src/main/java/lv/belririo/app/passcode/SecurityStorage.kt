package lv.belririo.app.passcode

import app.settings.SettingsStore

/** The passcode store under the name HomeActivity uses. */
typealias SecurityStorage = app.passcode.PasscodeManager

fun SettingsStore.read(key: String): String? = getString(key)
