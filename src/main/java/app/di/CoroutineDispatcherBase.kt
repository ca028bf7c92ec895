/*
 * Base for dispatchers that sit in a coroutine context under the ContinuationInterceptor key and
 * also answer lookups by the narrower Key. Subclasses supply dispatch. get and minusKey are final,
 * so both kinds of key resolve the same way. limitedParallelism checks its argument and then wraps
 * this dispatcher in a LimitedDispatcher.
 */
package app.di

import app.coroutines.LimitedDispatcher
import app.coroutines.ParallelismChecks
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class CoroutineDispatcherBase :
    AbstractCoroutineContextElement(ContinuationInterceptor),
    ContinuationInterceptor {
    public companion object {
        /**
         * Its flattened base is ContinuationInterceptor, and its safeCast, ModuleDefinition(0),
         * returns the element only when it is a CoroutineDispatcherBase.
         */
        @JvmField
        public val Key = ContextKey(ContinuationInterceptor, ModuleDefinition(0))
    }

    public abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * Dispatch is needed for every dispatcher except [UnconfinedDispatcher].
     */
    public open fun isDispatchNeeded(context: CoroutineContext): Boolean = this !is UnconfinedDispatcher

    /**
     * Returns a dispatcher that runs at most [parallelism] tasks of this dispatcher at once.
     */
    public open fun limitedParallelism(parallelism: Int, name: String?): CoroutineDispatcherBase {
        ParallelismChecks.checkParallelism(parallelism)
        return LimitedDispatcher(this, parallelism, name)
    }

    /**
     * A ContextKey matches when it is this element's key or its flattened base is. For example,
     * get(Key) passes the ContinuationInterceptor check and returns this through safeCast. Any
     * other key type matches only ContinuationInterceptor itself.
     */
    public final override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        if (key is ContextKey) {
            @Suppress("UNCHECKED_CAST")
            if (this.key === key || key.topmostKey === this.key) key.safeCast(this) as E? else null
        } else {
            @Suppress("UNCHECKED_CAST")
            if (ContinuationInterceptor === key) this as E else null
        }

    public final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (key is ContextKey) {
            when {
                // Removal mirrors get: the element stays unless the key matches and safeCast
                // accepts it.
                this.key !== key && key.topmostKey !== this.key -> this
                key.safeCast(this) == null -> this
                else -> EmptyCoroutineContext
            }
        } else {
            if (ContinuationInterceptor === key) EmptyCoroutineContext else this
        }

    public override fun toString(): String = "${this.javaClass.simpleName}@${DebugStrings.hexAddress(this)}"
}
