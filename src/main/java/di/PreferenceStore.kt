package di

// WelcomeFragment's name for the settings store.
typealias PreferenceStore = app.settings.SettingsStore
