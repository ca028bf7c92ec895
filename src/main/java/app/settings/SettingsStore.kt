/*
 * A thin wrapper over SharedPreferences. Reads give null or false for an absent key, and writes
 * use apply(), so they reach memory at once and disk later.
 */
package app.settings

import android.content.SharedPreferences

/**
 * The app's preferences: settings such as use_biometrics, and the string values the passcode store
 * keeps in them.
 */
class SettingsStore(val preferences: SharedPreferences) {

    fun isBiometricEnabled(): Boolean = preferences.getBoolean("use_biometrics", false)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun put(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun remove(key: String) = preferences.edit().remove(key).apply()
}
