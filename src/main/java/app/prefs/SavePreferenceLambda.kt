package app.prefs

import android.content.SharedPreferences
import app.log.AppLog

fun SharedPreferences?.save(name: String, value: String) {
    // A null receiver skips the write without error.
    val sharedPreferences = this
    val edit = sharedPreferences?.edit()
    edit?.putString(name, value)
    edit?.apply()
}

suspend fun PreferenceRepository.savePreferenceLambda(name: String, value: String) {
    // Failures are reported and swallowed, so callers never see them.
    try {
        preferences.save(name, value)
    } catch (e: Exception) {
        AppLog.logger.report(e)
    }
}
