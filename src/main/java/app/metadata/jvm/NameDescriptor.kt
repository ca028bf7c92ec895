/*
 * Identifies a member by name and descriptor; equality and hash both use the two fields that key()
 * joins.
 */
package app.metadata.jvm

import descriptor.Descriptor

class NameDescriptor(
    val name: String,

    val desc: String
) : Descriptor(18) {
    /**
     * The colon keeps ("a", "bc") and ("ab", "c") apart as "a:bc" and "ab:c".
     */
    override fun key() = name + ":" + desc

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is NameDescriptor)
            return false

        if (name != other.name)
            return false
        if (desc != other.desc)
            return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + desc.hashCode()
        return result
    }
}
