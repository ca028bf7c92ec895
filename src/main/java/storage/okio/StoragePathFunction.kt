package storage.okio

import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath
import storage.InterProcessCoordinator

/**
 * Produces the coordinator of a storage file from its normalized path.
 */
internal object StoragePathFunction : (Path, FileSystem) -> InterProcessCoordinator {
    override fun invoke(
        path: Path,
        fileSystem: FileSystem,
    ): InterProcessCoordinator {
        // The key depends only on the normalized path, so "/a/./b" and "/a/b" share one;
        // fileSystem does not affect it.
        return InterProcessCoordinator(path.toString().toPath(normalize = true).toString())
    }
}
