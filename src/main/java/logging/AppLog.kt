/*
 * Sends log calls to Timber, under the stored tag once setTag has been called.
 */
package logging

import timber.log.Timber

/**
 * The app's one logger, backed by Timber: debug, info, warn and error, under the tag last set.
 */
object AppLog {
    private var tag: String? = null

    fun setTag(tag: String) {
        this.tag = tag
    }

    /**
     * Timber.tag applies to the next log call only, so the tree is fetched again for each message.
     * Before any setTag call, the untagged tree is used.
     */
    private fun tree(): Timber.Tree = tag?.let { Timber.tag(it) } ?: Timber.asTree()

    @JvmStatic fun debug(message: String) = tree().d(message)

    @JvmStatic fun info(message: String) = tree().i(message)

    @JvmStatic fun warn(message: String) = tree().w(message)

    @JvmStatic fun error(message: String) = tree().e(message)
    @JvmStatic fun error(t: Throwable) = tree().e(t)
}
