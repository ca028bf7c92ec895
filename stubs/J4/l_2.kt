// The R8 name of kotlin-reflect's addIfNotNull collection helper.
package J4

object l_2 {
    @JvmStatic
    fun a(collection: MutableCollection<Any?>, element: Any?) {
        if (element != null) collection.add(element)
    }
}
