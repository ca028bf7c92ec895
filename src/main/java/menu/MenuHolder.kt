package menu

/** The option section's holder under the name MenuSectionRenderer uses. */
typealias MenuHolder = app.menu.MenuHolder
