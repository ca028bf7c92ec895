// The name this code gives SavedStateRegistry.registerSavedStateProvider: the real call.
package app.state

import androidx.savedstate.SavedStateRegistry

fun SavedStateRegistry.register(key: String, provider: SavedStateRegistry.SavedStateProvider) =
    registerSavedStateProvider(key, provider)
