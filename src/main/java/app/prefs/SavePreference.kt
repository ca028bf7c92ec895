/*
 * Writes a string preference with apply(). The SettingsStore variant logs any exception raised by
 * the write.
 */
package app.prefs

import android.content.SharedPreferences
import app.settings.SettingsStore
import logging.AppLog

fun SharedPreferences?.save(name: String, value: String) {
    // A null receiver skips the write without error.
    val edit = this?.edit()
    edit?.putString(name, value)
    edit?.apply()
}

/**
 * apply() updates memory at once and writes to disk in the background, so the call returns before
 * the value is persisted.
 */
suspend fun SettingsStore.savePreference(name: String, value: String) {
    // Failures are reported and swallowed, so callers never see them.
    try {
        preferences.save(name, value)
    } catch (e: Exception) {
        AppLog.error(e)
    }
}
