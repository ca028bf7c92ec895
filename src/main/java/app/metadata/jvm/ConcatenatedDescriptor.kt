package app.metadata.jvm

import descriptor.Descriptor

class ConcatenatedDescriptor(
        val name: String,
        val desc: String
) : Descriptor(18) {
    /**
     * With no separator, ("a", "bc") and ("ab", "c") share the signature "abc" even though equals
     * tells them apart.
     */
    override fun key() = name + desc

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is ConcatenatedDescriptor)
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
