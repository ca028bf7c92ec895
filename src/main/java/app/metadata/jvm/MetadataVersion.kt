/*
 * Models a metadata version and decides whether it can be read, judged against BASE and NEXT, the
 * version after BASE.
 */
package app.metadata.jvm

import app.version.BinaryVersion

class MetadataVersion(versionArray: IntArray, private val strict: Boolean) :
    BinaryVersion(*versionArray) {
    /**
     * Raises the given version to the limit (BASE if strict, else NEXT) when that is higher, then
     * accepts this version unless its major.minor exceeds it; 1.0 and 0.x always fail. Non-strict
     * 1.9 checked against 1.7 passes.
     */
    fun isCompatible(metadataVersionFromLanguageVersion: MetadataVersion): Boolean {
        var version = metadataVersionFromLanguageVersion

        if (major == 2 && minor == 0 && BASE.major == 1 && BASE.minor == 8) {
            return true
        }

        val limit = if (strict) BASE else NEXT
        // use the higher of the given version and the compiler's limit
        if (limit.major > version.major || (limit.major >= version.major && limit.minor > version.minor)) {
            version = limit
        }

        if ((major == 1 && minor == 0) || major == 0) {
            return false
        }
        // compatible unless this version is newer than the limit
        return !(major > version.major || (major >= version.major && minor > version.minor))
    }

    companion object {
        @JvmField val BASE = MetadataVersion(intArrayOf(1, 8, 0), false)
        @JvmField val NEXT: MetadataVersion

        init {
            val minor = BASE.minor
            val major = BASE.major
            // A 1.9 base rolls over to 2.0; otherwise only minor goes up, so base 1.8 gives 1.9.
            NEXT = if (major == 1 && minor == 9) {
                MetadataVersion(intArrayOf(2, 0, 0), false)
            } else {
                MetadataVersion(intArrayOf(major, minor + 1, 0), false)
            }
            MetadataVersion(IntArray(0), false)
        }
    }
}
