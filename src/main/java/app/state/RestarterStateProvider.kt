/*
 * Supplies a Bundle to a SavedStateRegistry in one of two modes, chosen by which constructor is
 * used. The activity constructor (mode 0) always saves an empty bundle, while the registry
 * constructor (mode 1) registers itself under the restarter key and saves its string set.
 */
package app.state

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry
import app.base.BaseActivity

class RestarterStateProvider private constructor(private val mode: Int, private val target: Any) :
    SavedStateRegistry.SavedStateProvider {

    constructor(activity: BaseActivity) : this(0, activity)

    constructor(registry: SavedStateRegistry) : this(1, mutableSetOf<String>()) {
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    override fun saveState(): Bundle {
        when (mode) {
            0 -> {
                val bundle = Bundle()
                // Only the activity's delegate is fetched; the bundle stays empty.
                (target as BaseActivity).delegate
                return bundle
            }
            else -> return savedState(target as Set<String>)
        }
    }

    private fun savedState(classesToRestore: Set<String>): Bundle {
        val bundle = Bundle()
        // Store the set of classes to restore.
        bundle.putStringArrayList("classes_to_restore", ArrayList(classesToRestore))

        return bundle
    }
}
