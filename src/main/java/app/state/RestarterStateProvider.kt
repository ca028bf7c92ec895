package app.state

import android.os.Bundle
import app.base.BaseActivity
import app.registry.StateProvider
import app.registry.StateRegistry

class RestarterStateProvider private constructor(private val state: Int, private val state2: Any) :
    StateProvider {

    /**
     * This mode always saves an empty bundle.
     */
    constructor(instance: BaseActivity) : this(0, instance)

    /**
     * Registers itself during construction; the class set starts empty.
     */
    constructor(registry: StateRegistry) : this(1, mutableSetOf<String>()) {
        registry.register("androidx.savedstate.Restarter", this)
    }

    override fun saveState(): Bundle {
        when (state) {
            0 -> {
                val bundle = Bundle()
                // Only the activity's delegate is fetched; the bundle stays empty.
                (state2 as BaseActivity).delegate
                return bundle
            }
            else -> return savedState(state2 as Set<String>)
        }
    }

    /**
     * The set is copied into an ArrayList because putStringArrayList requires one.
     */
    private fun savedState(classesToRestore: Set<String>): Bundle {
        val bundle = Bundle()
        // Store the set of classes to restore.
        bundle.putStringArrayList("classes_to_restore", ArrayList(classesToRestore))

        return bundle
    }
}
