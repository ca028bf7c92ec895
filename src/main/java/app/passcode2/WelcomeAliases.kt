package app.passcode2

// WelcomeFragment's names for its Koin lookup and its button listener.
typealias WelcomeProvider = PreferencesResolver
typealias WelcomeClickListener = BiometricClickListener
