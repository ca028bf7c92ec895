package app.base

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/** Holds the current activity weakly; BaseActivity.onCreate stores itself here, the navigators read it. */
class ActivityStore {
    var activityRef: WeakReference<FragmentActivity?> = WeakReference(null)

    /** The same reference under the name DependencyFactory uses. */
    var activityReference by ::activityRef
}

/** The store under the name DependencyFactory uses. */
typealias ActivityHolder = ActivityStore
