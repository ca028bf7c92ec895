package app.util

/** The alert helper under the name LanguageClickListener uses. */
typealias CoroutineUtils = utils.CoroutineUtils
