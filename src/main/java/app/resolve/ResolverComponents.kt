package app.resolve

import kotlin.reflect.jvm.internal.impl.storage.StorageManager

/**
 * What every lazy Java resolver shares: the storage manager that memoizes, and the module.
 */
class ResolverComponents(
    val storageManager: StorageManager,
    val module: Any
)
