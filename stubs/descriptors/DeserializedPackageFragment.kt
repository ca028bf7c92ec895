// Stand-in for kotlin-reflect's DeserializedPackageFragment (the real one needs a module descriptor):
// a package fragment with its class data finder.
package descriptors

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder

open class DeserializedPackageFragment(@JvmField val classDataFinder: ClassDataFinder)
