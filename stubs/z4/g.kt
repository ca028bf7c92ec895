// Stand-in for kotlin-reflect's KeyWithComputation (R8 name z4.g): a key and how to compute its
// value; equal keys are equal whatever the computation.
package z4

class g(@JvmField val a: Any, @JvmField val b: () -> Any?) {
    override fun equals(other: Any?): Boolean = other is g && a == other.a

    override fun hashCode(): Int = a.hashCode()
}
