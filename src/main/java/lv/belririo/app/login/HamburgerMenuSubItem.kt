/*
 * Data holder for one menu entry, where only url and alert are non-null.
 */
package lv.belririo.app.login

data class HamburgerMenuSubItem(
    val title: String?,
    val icon: String?,
    val url: String,
    val alert: Int,
    val open: String?,
    val selected: Boolean?
)
