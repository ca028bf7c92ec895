// The R8 name of LazyJavaPackageFragmentProvider in this code.
package X3

typealias d_2 = app.resolve.LazyJavaPackageFragmentProvider
