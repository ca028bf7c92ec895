package storage.okio

import okio.FileSystem
import okio.Path
import storage.InterProcessCoordinator
import sync.Synchronizer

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
     * Produces the [InterProcessCoordinator] for a path.
     */
    public val coordinatorProducer: (Path, FileSystem) -> InterProcessCoordinator = StoragePathFunction

    /**
     * producePath runs once, on first access; its later results are ignored for this instance.
     */
    internal val canonicalPath: Lazy<Any> = lazy(StorageCallable(this, 0))

    /**
     * activePaths is shared by every OkioStorage instance and is changed under activeFilesLock, as
     * StorageCallable does.
     */
    public companion object {
        /**
         *  The set of currently active (canonicalized) file paths.
         */
        public val activePaths: MutableSet<String> = mutableSetOf<String>()
        internal val activeFilesLock: Synchronizer = Synchronizer(8)
    }
}
