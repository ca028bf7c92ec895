package app.prefs

import android.content.SharedPreferences
import androidx.biometric.a_2
import app.log.AppLog

fun a_2.save(name: String, value: String) {
    // A null r skips the write without error.
    val sharedPreferences = r as SharedPreferences?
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
