// The swipe direction of Material's SwipeDismissBehavior, which MeasurementBridge reads (the field
// is package-private there).
package app.analytics

import com.google.android.material.behavior.SwipeDirections
import com.google.android.material.behavior.SwipeDismissBehavior

val SwipeDismissBehavior<*>.swipeDirection: Int
    get() = SwipeDirections.of(this)
