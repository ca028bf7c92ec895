package storage.okio

import okio.Path
import okio.Path.Companion.toPath

class StorageCallable<T>(
    private val storage: OkioStorage<T>,
    private val id: Int,
) : Function0<Any> {
    override fun invoke(): Any =
        when (id) {
            // Id 0 yields the path cached by canonicalPath; a relative path throws
            // IllegalStateException.
            0 -> {
                val file = storage.producePath()
                check(file.isAbsolute) {
                    "OkioStorage requires absolute paths, but did not get an absolute path from producePath = ${storage.producePath}, instead got $file"
                }
                file.toString().toPath(normalize = true)
            }

            else -> {
                // Other ids remove this storage's path from the shared set under the shared lock,
                // evaluating canonicalPath if it has not been yet.
                synchronized(OkioStorage.lock) {
                    OkioStorage.activePaths.remove((storage.canonicalPath.value as Path).toString())
                }
                Unit
            }
        }
}
