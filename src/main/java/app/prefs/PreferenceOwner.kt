package app.prefs

/** The settings store under the name DependencyFactory uses. */
typealias PreferenceOwner = app.settings.SettingsStore
