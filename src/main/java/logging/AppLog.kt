package logging

import timber.log.Timber

/**
 * The app's one logger, backed by Timber. `logger` and `instance` are this object, for callers that
 * reach it through a field.
 */
object AppLog {
    @JvmField val logger = this
    @JvmField val instance = this

    private var tag: String? = null

    fun setTag(tag: String) {
        this.tag = tag
    }

    private fun tree(): Timber.Tree = tag?.let { Timber.tag(it) } ?: Timber.asTree()

    fun d(message: String) = tree().d(message)
    @JvmStatic fun debug(message: String) = d(message)
    fun log(message: String) = d(message)
    fun trace(message: String) = d(message)
    fun returns(message: String) = d(message)

    fun i(message: String) = tree().i(message)
    @JvmStatic fun info(message: String) = i(message)

    fun w(message: String) = tree().w(message)
    @JvmStatic fun warn(message: String) = w(message)

    fun e(message: String) = tree().e(message)
    fun e(t: Throwable) = tree().e(t)
    @JvmStatic fun error(message: String) = e(message)
    @JvmStatic fun error(t: Throwable) = e(t)
    fun logError(t: Throwable) = e(t)
    fun logException(t: Throwable) = e(t)
    fun exception(t: Throwable) = e(t)
    fun report(t: Throwable) = e(t)
}
