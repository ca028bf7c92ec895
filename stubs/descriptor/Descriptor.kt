// Stand-in for kotlin-metadata's JvmMemberSignature (sealed base of the field and method
// signatures): a numeric tag, and a key that toString shows.
package descriptor

abstract class Descriptor(val tag: Int) {
    abstract fun key(): String

    override fun toString(): String = key()
}
