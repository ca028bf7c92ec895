/*
 * Stand-in for the start-up delegate that LoginActivity runs before super.onCreate on API 31 and
 * later (no served library has a public class for it): draws the activity edge to edge, as its
 * base for earlier releases does.
 */
package platform

import androidx.activity.ComponentActivity
import compat.EdgeToEdgeLegacy

class EdgeToEdgeApi31(activity: ComponentActivity) : EdgeToEdgeLegacy(activity, 0)
