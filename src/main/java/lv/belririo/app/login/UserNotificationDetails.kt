/*
 * Notification settings in which only alert is a non-nullable integer.
 */
package lv.belririo.app.login

data class UserNotificationDetails(
        val title: String?,
        val icon: String?,
        val url: String?,
        val alert: Int,
        val open: String?
)
