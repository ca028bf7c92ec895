// The R8 names of Material's SwipeDismissBehavior members that MeasurementBridge reads:
// canSwipeDismissView (v) and the swipe direction (d).
package app.analytics

import android.view.View
import com.google.android.material.behavior.SwipeDirections
import com.google.android.material.behavior.SwipeDismissBehavior

fun SwipeDismissBehavior<*>.v(view: View): Boolean = canSwipeDismissView(view)

val SwipeDismissBehavior<*>.d: Int
    get() = SwipeDirections.of(this)
