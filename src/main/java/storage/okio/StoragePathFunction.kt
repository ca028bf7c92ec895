package storage.okio

import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath
import storage.FileKey

/**
 * Produces the coordinator of a storage file from its normalized path.
 */
internal object StoragePathFunction : (Path, FileSystem) -> FileKey {
    override fun invoke(
        path: Path,
        fileSystem: FileSystem,
    ): FileKey {
        // The key depends only on the normalized path, so "/a/./b" and "/a/b" share one;
        // fileSystem does not affect it.
        return FileKey(path.toString().toPath(normalize = true).toString())
    }
}
