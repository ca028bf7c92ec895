/*
 * A shared holder for the current activity; the weak reference lets a finished activity be garbage
 * collected, after which readers get null.
 */
package app.base

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/** Holds the current activity weakly; BaseActivity.onCreate stores itself here, the navigators read it. */
class ActivityStore {
    var activityRef: WeakReference<FragmentActivity?> = WeakReference(null)
}
