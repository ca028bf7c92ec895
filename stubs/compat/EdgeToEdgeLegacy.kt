/*
 * Stand-in for the start-up delegate that LoginActivity runs before super.onCreate on releases
 * before API 31 (no served library has a public class for it): draws the activity edge to edge.
 * [kind] is the variant number that LoginActivity passes; nothing here depends on it.
 * platform.EdgeToEdgeApi31 extends it.
 */
package compat

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

open class EdgeToEdgeLegacy(private val activity: ComponentActivity, private val kind: Int) {
    open fun enable() = activity.enableEdgeToEdge()
}
