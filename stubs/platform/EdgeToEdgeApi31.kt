/*
 * Stand-in for the R8-merged API 31+ start-up delegate that LoginActivity runs before
 * super.onCreate (no served package carries it under this name): draws the activity edge to edge
 * as its pre-31 base does.
 */
package platform

import androidx.activity.ComponentActivity
import compat.EdgeToEdgeLegacy

class EdgeToEdgeApi31(activity: ComponentActivity) : EdgeToEdgeLegacy(activity, 0)
