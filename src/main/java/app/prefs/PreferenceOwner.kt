package app.prefs

/** The settings store under the name DependencyFactory uses. */
typealias PreferenceOwner = app.settings.SettingsStore

/** SavePreferenceLambda's name for the settings store. */
typealias PreferenceRepository = app.settings.SettingsStore
