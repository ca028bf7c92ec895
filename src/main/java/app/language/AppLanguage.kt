package app.language

/**
 * Data class representing an app language with its display name and locale code.
 * [code] is the language tag (e.g., "en", "lv", "ru").
 * [name] is the display name of the language.
 */
public data class AppLanguage(
    val code: String,
    val name: String,
)
