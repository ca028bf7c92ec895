/*
 * Runs a lambda once through execute and stores either its return value or the Exception it threw,
 * for later reading through getResult or resultOrThrow.
 */
package lv.belririo.app.api

class AsyncTask<T>(private val callable: () -> T) {

    private var result: T? = null
    private var exception: Exception? = null

    fun execute() {
        try {
            result = callable.invoke()
        } catch (ex: Exception) {
            exception = ex
        }
    }

    /**
     * A callable that returned null reads as false here, the same as one that threw.
     */
    val isSuccess: Boolean
        get() = result != null

    // Returns the result, or rethrows the exception the task failed with.
    fun getResult(): T? {
        val res = result
        if (res != null) return res

        val ex = exception
        if (ex != null) throw ex

        return null
    }

    val resultOrThrow: T?
        get() {
            val res = result
            if (res != null) return res

            val ex = exception
            if (ex != null) throw ex

            return res
        }

}
