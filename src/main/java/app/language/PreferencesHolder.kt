package app.language

/** LanguageSettings under the name LanguageManager uses. */
typealias PreferencesHolder = LanguageSettings
