// The names this code gives AndroidX's SavedStateRegistry and its SavedStateProvider: the real
// classes under those names.
package app.registry

import androidx.savedstate.SavedStateRegistry

typealias StateRegistry = SavedStateRegistry

typealias StateProvider = SavedStateRegistry.SavedStateProvider
