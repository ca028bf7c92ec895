package app.home

/** Home classes under the other names their callers use. */
typealias HomeRoutes = HomeRouter

typealias MenuRenderer = MenuItemRenderer

typealias CardBorderListenerAlt = AlertLayoutListener

typealias MenuItemClickListenerAlt = LanguageClickListener

typealias LanguageSelectorDialog = MenuFragment
