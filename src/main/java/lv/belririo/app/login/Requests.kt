/*
 * Builds a UserDevice from the platform's Build fields, the fixed name Android and the uuid held
 * by the application instance.
 */
package lv.belririo.app.login

import android.os.Build
import lv.belririo.app.application.BelriRioApplication

/**
 * Describes the running device. version is the SDK level as text, e.g. "34".
 */
fun generateDeviceInfo(): UserDevice {
    val manufacturer = Build.MANUFACTURER
    val version = Build.VERSION.SDK_INT.toString()
    val model = Build.MODEL
    val platform = "Android"
    val uuid = BelriRioApplication.instance.uuid
    return UserDevice(manufacturer, platform, version, model, uuid)
}
