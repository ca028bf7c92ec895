// Stand-in for kotlin-reflect's lookup-result base class (LazyJavaPackageScope's
// KotlinClassLookupResult) that the sorting results extend; it has no members.
package lookup

open class LookupResult
