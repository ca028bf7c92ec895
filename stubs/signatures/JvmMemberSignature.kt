// Stand-in for kotlin-metadata's JvmMemberSignature (sealed base of the field and method
// signatures): a numeric tag, and the signature text (asString) that toString shows.
package signatures

abstract class JvmMemberSignature(val tag: Int) {
    abstract fun asString(): String

    override fun toString(): String = asString()
}
