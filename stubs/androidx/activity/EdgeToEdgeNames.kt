// AndroidX Activity's edge-to-edge set-up (enableEdgeToEdge of activity 1.8, whose set-up classes
// are package-private there) as R8 inlined it into this app: D_2 = SystemBarStyle(lightScrim,
// darkScrim, detectDarkMode); C_2.q = the dark-mode test of SystemBarStyle.auto; n.a / n.b = the
// default light / dark navigation-bar scrims; r_2 = the set-up (a = setUp) with q_2 for API 29 and
// later and o_2 before.
package androidx.activity

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

class D_2(val lightScrim: Int, val darkScrim: Int, val detectDarkMode: (Resources) -> Boolean) {
    fun scrim(isDark: Boolean) = if (isDark) darkScrim else lightScrim
}

object C_2 {
    val q: (Resources) -> Boolean = {
        (it.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
}

object n {
    val a = Color.argb(0xe6, 0xff, 0xff, 0xff)
    val b = Color.argb(0x80, 0x1b, 0x1b, 0x1b)
}

interface r_2 {
    fun a(statusBarStyle: D_2, navigationBarStyle: D_2, window: Window, view: View,
          statusBarIsDark: Boolean, navigationBarIsDark: Boolean)
}

open class o_2 : r_2 {
    override fun a(statusBarStyle: D_2, navigationBarStyle: D_2, window: Window, view: View,
                   statusBarIsDark: Boolean, navigationBarIsDark: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = statusBarStyle.scrim(statusBarIsDark)
        window.navigationBarColor = navigationBarStyle.scrim(navigationBarIsDark)
        WindowInsetsControllerCompat(window, view).run {
            isAppearanceLightStatusBars = !statusBarIsDark
            isAppearanceLightNavigationBars = !navigationBarIsDark
        }
    }
}

class q_2 : o_2() {
    override fun a(statusBarStyle: D_2, navigationBarStyle: D_2, window: Window, view: View,
                   statusBarIsDark: Boolean, navigationBarIsDark: Boolean) {
        super.a(statusBarStyle, navigationBarStyle, window, view, statusBarIsDark, navigationBarIsDark)
        // From API 29 the system keeps the navigation bar readable itself, so it stays transparent.
        window.navigationBarColor = Color.TRANSPARENT
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = true
    }
}
