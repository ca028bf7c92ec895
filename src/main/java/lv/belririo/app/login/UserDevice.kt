/*
 * Immutable value holding five device descriptor strings, none of them nullable.
 */
package lv.belririo.app.login

data class UserDevice(
        val manufacturer: String,
        val platform: String,
        val version: String,
        val model: String,
        val uuid: String
)
