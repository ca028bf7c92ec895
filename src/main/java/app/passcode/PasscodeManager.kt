/*
 * Stores and checks the passcode. savePasscode draws a fresh random UUID as salt, then stores it
 * beside the hash of salt plus passcode. checkPasscode hashes the entry again with that stored
 * salt and compares the result.
 */
package app.passcode

import app.settings.SettingsStore
import java.security.MessageDigest
import java.util.UUID

/**
 * Keeps the passcode as a salted SHA-256 hash, and, in the same storage, the biometrics key that
 * signs the user in again.
 */
class PasscodeManager(val storage: SettingsStore) {

    /**
     * Looks only at the hash key; a stored salt alone does not count.
     */
    fun hasPasscode(): Boolean = storage.getString("passcode") != null

    fun savePasscode(passcode: String) {
        val salt = UUID.randomUUID().toString()
        storage.put("passcode_salt", salt)
        storage.put("passcode", hash(salt, passcode))
    }

    fun checkPasscode(passcode: String): Boolean {
        // Without a stored salt no passcode was saved, so every check fails.
        val salt = storage.getString("passcode_salt") ?: return false
        return storage.getString("passcode") == hash(salt, passcode)
    }

    fun clearPasscode() {
        storage.remove("passcode")
        storage.remove("passcode_salt")
    }

    /**
     * Hex-encodes the digest, two lowercase digits per byte, which gives 64 characters.
     */
    private fun hash(salt: String, passcode: String): String =
        MessageDigest.getInstance("SHA-256").digest((salt + passcode).toByteArray())
            .joinToString("") { "%02x".format(it) }
}
