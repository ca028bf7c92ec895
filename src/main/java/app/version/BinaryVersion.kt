package app.version

abstract class BinaryVersion(vararg numbers: Int) {

    val components: IntArray = numbers

    /**
     * The major version, or -1 if absent.
     */
    val major: Int = components.getOrElse(0) { -1 }

    /**
     * The minor version, or -1 if absent.
     */
    val minor: Int = components.getOrElse(1) { -1 }

    /**
     * The patch version, or -1 if absent.
     */
    val patch: Int = components.getOrElse(2) { -1 }

    /**
     * Components after the first three.
     */
    val extraComponents: List<Int> = if (components.size > 3) {
        // A length above 1024 throws IllegalArgumentException; components after the third are
        // copied into the list.
        components.size.also { require(it <= 1024) { "BinaryVersion with length more than 1024 are not supported. Provided length $it." } }
            .let { components.asSequence().drop(3) }
            .toList()
    } else {
        listOf()
    }

    /**
     * Returns true if this version is at least the [major]."[minor]"."[patch] version.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean =
        this.major > major || this.major == major && (
                this.minor > minor || this.minor == minor && this.patch >= patch)

    /**
     * The exact class must match, so a MetadataVersion never equals a different BinaryVersion
     * subclass with the same numbers.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || javaClass != other.javaClass) return false
        val that = other as BinaryVersion
        return major == that.major
                && minor == that.minor
                && patch == that.patch
                && extraComponents == that.extraComponents
    }

    override fun hashCode(): Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extraComponents.hashCode()
        return result
    }

    /**
     * Stops at the first -1, so (1, -1, 3) prints "1"; a version with no components prints
     * "unknown".
     */
    override fun toString(): String =
        components
            .takeWhile { it != -1 } // do not print irrelevant components
            .run { if (isEmpty()) "unknown" else joinToString(".") }
}
