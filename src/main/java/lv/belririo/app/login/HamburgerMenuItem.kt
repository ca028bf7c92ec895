/*
 * Data holder for one hamburger menu group and its sub items.
 */
package lv.belririo.app.login

data class HamburgerMenuItem(
    val type: String,
    val label: String?,
    val items: List<HamburgerMenuSubItem>
)
