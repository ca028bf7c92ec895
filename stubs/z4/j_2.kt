// Stand-in for kotlin-reflect's MemoizedFunctionToNullable (R8 name z4.j_2): computes each key
// once and keeps the result, null included.
package z4

class j_2(private val compute: (Any?) -> Any?) : (Any?) -> Any? {
    private val values = HashMap<Any?, Any?>()

    override fun invoke(key: Any?): Any? = synchronized(values) {
        if (values.containsKey(key)) values[key] else compute(key).also { values[key] = it }
    }
}
