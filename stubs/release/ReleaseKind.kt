// Stand-in for kotlin-metadata's KotlinClassHeader.Kind: the kind of a compiled Kotlin class file.
package release

enum class ReleaseKind {
    UNKNOWN,
    CLASS,
    FILE_FACADE,
    SYNTHETIC_CLASS,
    MULTIFILE_CLASS,
    MULTIFILE_CLASS_PART
}
