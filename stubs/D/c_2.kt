// The R8 name of AndroidX's FileProvider (androidx.core): the real class.
package D

typealias c_2 = androidx.core.content.FileProvider
