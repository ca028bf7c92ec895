// Accessor for Material's package-private SwipeDismissBehavior.swipeDirection, which
// MeasurementBridge reads; it is not a stand-in (the real class is used).
package com.google.android.material.behavior;

public final class SwipeDirections {
    public static int of(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }
}
