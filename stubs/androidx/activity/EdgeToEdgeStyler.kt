// Stand-in for AndroidX Activity's edge-to-edge set-up (what enableEdgeToEdge of activity 1.8 runs;
// its classes are private to the library). BaseActivity styles the system bars with it before
// super.onCreate: EdgeToEdgeBarStyle is a bar's light and dark scrims with its dark-mode test,
// EdgeToEdgeDefaults holds the default test and navigation-bar scrims, and an EdgeToEdgeStyler
// applies two bar styles to a window (EdgeToEdgeStylerApi29 from API 29, EdgeToEdgeStylerBase before).
package androidx.activity

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

class EdgeToEdgeBarStyle(val lightScrim: Int, val darkScrim: Int, val detectDarkMode: (Resources) -> Boolean) {
    fun scrim(isDark: Boolean) = if (isDark) darkScrim else lightScrim
}

object EdgeToEdgeDefaults {
    val isDarkMode: (Resources) -> Boolean = {
        (it.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
    val lightScrim = Color.argb(0xe6, 0xff, 0xff, 0xff)
    val darkScrim = Color.argb(0x80, 0x1b, 0x1b, 0x1b)
}

interface EdgeToEdgeStyler {
    fun setUp(statusBarStyle: EdgeToEdgeBarStyle, navigationBarStyle: EdgeToEdgeBarStyle, window: Window, view: View,
              statusBarIsDark: Boolean, navigationBarIsDark: Boolean)
}

open class EdgeToEdgeStylerBase : EdgeToEdgeStyler {
    override fun setUp(statusBarStyle: EdgeToEdgeBarStyle, navigationBarStyle: EdgeToEdgeBarStyle, window: Window, view: View,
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

class EdgeToEdgeStylerApi29 : EdgeToEdgeStylerBase() {
    override fun setUp(statusBarStyle: EdgeToEdgeBarStyle, navigationBarStyle: EdgeToEdgeBarStyle, window: Window, view: View,
                       statusBarIsDark: Boolean, navigationBarIsDark: Boolean) {
        super.setUp(statusBarStyle, navigationBarStyle, window, view, statusBarIsDark, navigationBarIsDark)
        // From API 29 the system keeps the navigation bar readable itself, so it stays transparent.
        window.navigationBarColor = Color.TRANSPARENT
        window.isStatusBarContrastEnforced = false
        // This is always true here, whereas AndroidX enforces this contrast, and swaps the scrim
        // for transparent, only for a navigation-bar style in automatic night mode.
        window.isNavigationBarContrastEnforced = true
    }
}
