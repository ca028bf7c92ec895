/*
 * Tests the dispatcher base and two integer-selected function classes, using a dispatcher that
 * runs blocks inline. The tests cover how polymorphic keys find and remove the dispatcher, the
 * dispatch and parallelism defaults, the default text, and what each index of ModuleDefinition and
 * DependencyFactory returns.
 */
package app.di

import app.coroutines.DispatchedCoroutine
import app.coroutines.LimitedDispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.ThreadContextElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutineDispatcherBaseTest {
    /**
     * Runs each block at once and leaves continuations unwrapped, so only the base class's own
     * behaviour is under test.
     */
    class DirectDispatcher : CoroutineDispatcherBase() {
        override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
        override fun <T> interceptContinuation(continuation: Continuation<T>) = continuation
    }

    class Counter : ThreadContextElement<Unit> {
        override val key = object : CoroutineContext.Key<Counter> {}
        override fun updateThreadContext(context: CoroutineContext) {}
        override fun restoreThreadContext(context: CoroutineContext, oldState: Unit) {}
    }

    private val dispatcher = DirectDispatcher()
    private val nothing = ContextKey(ContinuationInterceptor) { null }

    @Test
    fun contextKeyFlattensItsBase() {
        assertSame(ContinuationInterceptor, ContextKey(ContinuationInterceptor) { it }.topmostKey)
        // A key built on CoroutineDispatcherBase.Key still reports ContinuationInterceptor as
        // topmost, so keys flatten to one base.
        assertSame(ContinuationInterceptor, ContextKey(CoroutineDispatcherBase.Key) { it }.topmostKey)
    }

    @Test
    fun getAndMinusKey() {
        assertSame(dispatcher, dispatcher[ContinuationInterceptor])
        assertSame(dispatcher, dispatcher[CoroutineDispatcherBase.Key])
        // The key nothing matches ContinuationInterceptor but its cast yields null, so lookup
        // gives null and minusKey below leaves the dispatcher in place.
        assertNull(dispatcher[nothing])
        assertNull(dispatcher[CoroutineName])
        assertSame(EmptyCoroutineContext, dispatcher.minusKey(ContinuationInterceptor))
        assertSame(EmptyCoroutineContext, dispatcher.minusKey(CoroutineDispatcherBase.Key))
        assertSame(dispatcher, dispatcher.minusKey(nothing))
        assertSame(dispatcher, dispatcher.minusKey(CoroutineName))
        assertSame(dispatcher, (CoroutineName("n") + dispatcher)[CoroutineDispatcherBase.Key])
    }

    @Test
    fun dispatchNeededLimitsAndText() {
        assertTrue(dispatcher.isDispatchNeeded(EmptyCoroutineContext))
        assertFalse(UnconfinedDispatcher.isDispatchNeeded(EmptyCoroutineContext))
        val e = assertThrows(IllegalArgumentException::class.java) { dispatcher.limitedParallelism(0, null) }
        assertEquals("Expected positive parallelism level, but got 0", e.message)
        val limited = dispatcher.limitedParallelism(2, "io") as LimitedDispatcher
        assertSame(dispatcher, limited.dispatcher)
        assertEquals(2, limited.parallelism)
        // The default text is the simple class name, an at sign, and the identity hash in hex.
        assertEquals("DirectDispatcher@" + Integer.toHexString(System.identityHashCode(dispatcher)), dispatcher.toString())
    }

    @Test
    fun moduleDefinitionZeroPicksDispatchers() {
        // ModuleDefinition(0) keeps dispatchers, turns other elements and null into null, and
        // throws ClassCastException for a String.
        val safeCast = ModuleDefinition(0)
        assertSame(dispatcher, safeCast(dispatcher))
        assertNull(safeCast(CoroutineName("n")))
        assertNull(safeCast(null))
        assertThrows(ClassCastException::class.java) { safeCast("s") }
    }

    @Test
    fun dependencyFactoryFolds() {
        val f = { i: Int -> DependencyFactory(i) }
        val counter = Counter()
        val plain = CoroutineName("n")
        assertEquals(true, f(0)(true, null))
        assertThrows(ClassCastException::class.java) { f(0)("a", null) }
        assertSame(plain, f(1)(EmptyCoroutineContext, plain))
        // Index 2 combines contexts, so the later name m replaces n under the same key.
        assertEquals(CoroutineName("m"), (f(2)(plain, CoroutineName("m")) as CoroutineContext)[CoroutineName])
        // Index 3 adds one: 5 gives 6.
        assertEquals(6, f(3)(5, null))
        // Index 4 counts thread context elements: a count of 3 becomes 4, a count of 0 returns the
        // element itself, a non-number accumulator becomes 2, and a plain element leaves 7
        // unchanged.
        assertEquals(4, f(4)(3, counter))
        assertSame(counter, f(4)(0, counter))
        assertEquals(2, f(4)("s", counter))
        assertEquals(7, f(4)(7, plain))
        val first = Counter()
        // Index 5 keeps the first thread context element: from null it takes counter, an earlier
        // one stays, and a plain element leaves null.
        assertSame(counter, f(5)(null, counter))
        assertSame(first, f(5)(first, counter))
        assertNull(f(5)(null, plain))
        val coroutine = DispatchedCoroutine<Int>()
        // Index 6 passes a DispatchedCoroutine or null straight through and rejects a String.
        assertSame(coroutine, f(6)(coroutine, null))
        assertNull(f(6)(null, null))
        assertThrows(ClassCastException::class.java) { f(6)("s", null) }
    }
}
