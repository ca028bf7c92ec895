package app.language

import android.content.SharedPreferences

/**
 * Holds the preferences where the chosen language is stored before Android 13.
 */
class LanguageSettings(val preferences: SharedPreferences)
