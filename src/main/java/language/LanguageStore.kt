package language

/** HttpClient's name for the language manager (it reads currentTag). */
typealias LanguageStore = app.language.LanguageManager
