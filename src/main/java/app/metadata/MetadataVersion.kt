/*
 * A BinaryVersion for metadata: CURRENT is 1.0.7, and EMPTY has no components, so it prints as
 * "unknown".
 */
package app.metadata

import app.version.BinaryVersion

class MetadataVersion(vararg numbers: Int) : BinaryVersion(*numbers) {

    companion object {
        val CURRENT = MetadataVersion(1, 0, 7)

        val EMPTY = MetadataVersion()
    }
}
