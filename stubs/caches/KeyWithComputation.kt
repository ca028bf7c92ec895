// Stand-in for kotlin-reflect's KeyWithComputation (package-private in LockBasedStorageManager): a key
// and how to compute its value; equal keys are equal whatever the computation. KeyComputation
// computes the value of such a key.
package caches

class KeyWithComputation(@JvmField val key: Any, @JvmField val computation: () -> Any?) {
    override fun equals(other: Any?): Boolean = other is KeyWithComputation && key == other.key

    override fun hashCode(): Int = key.hashCode()
}

class KeyComputation : (KeyWithComputation) -> Any? {
    override fun invoke(key: KeyWithComputation): Any? = key.computation()
}
