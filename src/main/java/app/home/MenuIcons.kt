/*
 * Maps the icon names a menu item may carry to drawable ids, with several names sharing the page
 * drawable. LoginMenuRenderer looks names up here and uses its default on a miss.
 */
package app.home

import lv.belririo.app.R

/**
 * Drawables for the icon names that the menu sends; other names get the default icon.
 */
object MenuIcons {
    val icons: Map<String, Int> = mapOf(
        "invoices" to R.drawable.ic_menu_page,
        "meters" to R.drawable.ic_menu_page,
        "feed" to R.drawable.ic_menu_page,
        "agreements" to R.drawable.ic_menu_page,
        "document" to R.drawable.ic_menu_document,
        "image" to R.drawable.ic_menu_image,
        "signout" to R.drawable.ic_menu_signout
    )
}
