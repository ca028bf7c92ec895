package storage.okio

import okio.FileSystem
import okio.Path
import storage.FileKey
import sync.LockObject

/**
 * Storage backed by a [FileSystem] for the file at the path provided by [producePath].
 *
 * @param producePath A function which produces the path the storage acts on. This path must be
 * absolute path, i.e. `Path.isAbsolute` should be true.
 */
public class OkioStorage<T>(
    private val fileSystem: FileSystem,
    public val producePath: () -> Path,
) {
    /**
     * Produces the [FileKey] for a path.
     */
    public val fileFactory: (Path, FileSystem) -> FileKey = StoragePathFunction

    /**
     * producePath runs once, on first access; its later results are ignored for this instance.
     */
    internal val canonicalPath: Lazy<Any> = lazy(StorageCallable(this, 0))

    /**
     * activePaths is shared by every OkioStorage instance and is changed under lock, as
     * StorageCallable does.
     */
    public companion object {
        /**
         *  The set of currently active (canonicalized) file paths.
         */
        public val activePaths: MutableSet<String> = mutableSetOf<String>()
        internal val lock: LockObject = LockObject(8)
    }
}
