// Stand-in for kotlin-reflect's ReflectJavaPackage (R8 name R3.y_2): a Java package by name.
package R3

class y_2(@JvmField val a: j4.c_2)
