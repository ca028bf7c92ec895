package app.ui

/** MenuClickListener under the name the language sheet uses. */
typealias MenuRowClickListener = app.fragment.MenuClickListener
