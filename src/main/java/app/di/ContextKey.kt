package app.di

import kotlin.coroutines.CoroutineContext

/**
 * A key whose phase narrows a matched element. Nested keys share one flattened base.
 */
class ContextKey(
    baseKey: CoroutineContext.Key<*>,
    @JvmField
    public val phase: (Any?) -> Any?
) : CoroutineContext.Key<CoroutineContext.Element> {
    /**
     * The base key; when [baseKey] is itself a [ContextKey], its base key is used.
     */
    @JvmField
    public val phase2: CoroutineContext.Key<*> =
        if (baseKey is ContextKey) baseKey.phase2 else baseKey
}
