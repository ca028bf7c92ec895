/*
 * Answers whether biometrics are on by asking SettingsStore on every call, caching nothing itself.
 */
package app.biometrics

import app.settings.SettingsStore

/**
 * Whether the user turned biometrics on (WelcomeFragment stores use_biometrics).
 */
class BiometricsManager(private val settings: SettingsStore) {
    fun isBiometricEnabled(): Boolean = settings.isBiometricEnabled()
}
