package app.di

import kotlin.coroutines.CoroutineContext

/**
 * A key whose safeCast narrows a matched element. Nested keys share one flattened base.
 */
class ContextKey(
    baseKey: CoroutineContext.Key<*>,
    @JvmField
    public val safeCast: (Any?) -> Any?
) : CoroutineContext.Key<CoroutineContext.Element> {
    /**
     * The base key; when [baseKey] is itself a [ContextKey], its base key is used.
     */
    @JvmField
    public val topmostKey: CoroutineContext.Key<*> =
        if (baseKey is ContextKey) baseKey.topmostKey else baseKey
}
