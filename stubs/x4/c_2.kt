// Stand-in for kotlin-reflect's DeserializedPackageFragment (R8 name x4.c_2): a package fragment
// with its class data finder y.
package x4

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder

open class c_2(@JvmField val y: ClassDataFinder)
