package app.language

import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import lv.belririo.app.application.BelriRioApplication
import lv.belririo.app.util.UIUtils
import java.util.Locale

/**
 * Manages app language configuration and locale resolution.
 *
 * - Language data (supported languages list)
 * - Locale resolution from stored preference or system default
 * - Applying locale to [Context]
 *
 * @param settings Preferences holder for reading the selected language code.
 */
class LanguageManager(
    private val settings: LanguageSettings,
) {
    /**
     * All supported languages in the app.
     */
    val languages = listOf(
        AppLanguage(code = "en", name = "English"),
        AppLanguage(code = "lv", name = "Latviski"),
        AppLanguage(code = "ru", name = "Русский"),
    )

    /**
     * The currently active language code.
     *
     * Updated whenever [resolveLocale] is called.
     */
    var currentTag: String = "lv"

    /**
     * Finds a language by its code.
     *
     * @param code Language tag (e.g., "en", "lv", "ru").
     * @return The matching [AppLanguage], or null if the code is not found in the supported list.
     */
    fun findLanguage(code: String): AppLanguage? {
        // Exact, case-sensitive match: "EN" or "en-US" give null.
        return this.languages.find { it.code == code }
    }

    /**
     * Resolves the effective [Locale] for the app.
     *
     * Priority:
     * 1. Stored preference (if language is still supported)
     * 2. System locale (if supported)
     * 3. English fallback
     *
     * Also updates [currentTag] as a side effect.
     *
     * @return The resolved [Locale].
     */
    fun resolveLocale(): Locale {
        // Active app locale: dedicated 'language' SP on pre-T, platform applicationLocales on T+
        val storedLanguage: String? = if (UIUtils.hasT()) {
            BelriRioApplication.instance.applicationContext.getSystemService(LocaleManager::class.java)
                .applicationLocales
                .takeIf { !it.isEmpty }
                ?.get(0)
                ?.language
        } else {
            val preferences = this.settings.preferences
            try {
                // A non-string value under "language" throws here and is removed below.
                preferences.getString("language", null)
            } catch (e: Exception) {
                // Drop an unreadable stored value
                preferences.edit().remove("language").apply()
                null
            }
        }

        // A stored code outside the supported list is ignored, e.g. "de" falls through to the
        // system locale.
        val storedLocale: Locale? = storedLanguage
            ?.takeIf { this.findLanguage(it) != null }
            ?.let { Locale.forLanguageTag(it) }

        // On T+ this reads the same applicationLocales as above and falls back to
        // Locale.getDefault() only when that list is empty.
        val systemLanguage = if (UIUtils.hasT()) {
            BelriRioApplication.instance.applicationContext.getSystemService(LocaleManager::class.java)
                .applicationLocales
                .takeIf { !it.isEmpty }
                ?.get(0)
                ?: Locale.getDefault()
        } else {
            Locale.getDefault()
        }

        // Only the language part is matched, so "lv-LV" is kept whole while "de-DE" becomes
        // English.
        val systemLocale: Locale = systemLanguage
            .let { if (this.findLanguage(it.language) != null) it else Locale.ENGLISH }

        val resolvedLocale = storedLocale ?: systemLocale

        // Holds only the language part, e.g. "lv" for lv-LV, and applyLocale compares against it.
        this.currentTag = resolvedLocale.language

        return resolvedLocale
    }

    /**
     * Applies the selected language to [context].
     *
     * @param context Context to apply the language to.
     * @param langCode Language tag to apply (e.g. "lv").
     */
    fun applyLocale(context: Context, langCode: String) {
        val currentCode = this.currentTag

        if (UIUtils.hasT()) {
            // Compared with currentTag, so before any resolveLocale call this is the initial "lv"
            // and applying "lv" does nothing.
            if (currentCode != langCode) {
                context.getSystemService(LocaleManager::class.java)
                    .applicationLocales = LocaleList(Locale.forLanguageTag(langCode))
            }
        } else {
            val resources = context.resources

            val locale = Locale(langCode)

            val configuration = Configuration(resources.configuration)

            // Also changes the process default, which resolveLocale reads on pre-T devices.
            Locale.setDefault(locale)

            configuration.setLocale(locale)

            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
