package settings

// PasscodeLocker's name for the settings store.
typealias SettingsStore = app.settings.SettingsStore
