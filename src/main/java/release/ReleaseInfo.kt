/*
 * Holds Kotlin class-header data. toString reports only the kind and version, leaving out the
 * arrays, label and revision.
 */
package release

import app.metadata.jvm.MetadataVersion
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader

class ReleaseInfo(
    val kind: KotlinClassHeader.Kind,
    val version: MetadataVersion?,
    val names: Array<String>?,
    val hashes: Array<String>?,
    val sources: Array<String>?,
    val label: String?,
    val revision: Int,
) {
    override fun toString() = "$kind version=$version"
}
