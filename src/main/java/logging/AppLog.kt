package logging

import timber.log.Timber

/**
 * The app's one logger, backed by Timber: debug, info, warn and error. The other members are the
 * same calls under the names some callers still use; `logger` and `instance` are this object, for
 * callers that reach it through a field.
 */
object AppLog {
    @JvmField val logger = this
    @JvmField val instance = this

    private var tag: String? = null

    fun setTag(tag: String) {
        this.tag = tag
    }

    private fun tree(): Timber.Tree = tag?.let { Timber.tag(it) } ?: Timber.asTree()

    @JvmStatic fun debug(message: String) = tree().d(message)
    fun d(message: String) = debug(message)
    fun log(message: String) = debug(message)
    fun trace(message: String) = debug(message)
    fun returns(message: String) = debug(message)

    @JvmStatic fun info(message: String) = tree().i(message)
    fun i(message: String) = info(message)

    @JvmStatic fun warn(message: String) = tree().w(message)
    fun w(message: String) = warn(message)

    @JvmStatic fun error(message: String) = tree().e(message)
    @JvmStatic fun error(t: Throwable) = tree().e(t)
    fun e(message: String) = error(message)
    fun e(t: Throwable) = error(t)
    fun logError(t: Throwable) = error(t)
    fun logException(t: Throwable) = error(t)
    fun exception(t: Throwable) = error(t)
    fun report(t: Throwable) = error(t)
}
