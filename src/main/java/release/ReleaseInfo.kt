package release

import app.metadata2.MetadataVersion

class ReleaseInfo(
    val kind: ReleaseKind,
    val version: MetadataVersion?,
    val names: Array<String>?,
    val hashes: Array<String>?,
    val sources: Array<String>?,
    val label: String?,
    val revision: Int,
) {
    /**
     * Only kind and version appear here; the arrays, label and revision are left out.
     */
    override fun toString() = "$kind version=$version"
}
