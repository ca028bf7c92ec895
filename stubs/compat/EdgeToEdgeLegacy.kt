/*
 * Stand-in for the R8-merged pre-API 31 start-up delegate that LoginActivity runs before
 * super.onCreate (no served package carries it under this name; `kind` is R8's merge tag):
 * draws the activity edge to edge. platform.EdgeToEdgeApi31 extends it.
 */
package compat

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

open class EdgeToEdgeLegacy(private val activity: ComponentActivity, private val kind: Int) {
    open fun enable() = activity.enableEdgeToEdge()
}
