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
    class D : CoroutineDispatcherBase() {
        override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
        override fun <T> interceptContinuation(continuation: Continuation<T>) = continuation
    }

    class Counter : ThreadContextElement<Unit> {
        override val key = object : CoroutineContext.Key<Counter> {}
        override fun updateThreadContext(context: CoroutineContext) {}
        override fun restoreThreadContext(context: CoroutineContext, oldState: Unit) {}
    }

    private val d = D()
    private val nothing = ContextKey(ContinuationInterceptor) { null }

    @Test
    fun contextKeyFlattensItsBase() {
        assertSame(ContinuationInterceptor, ContextKey(ContinuationInterceptor) { it }.topmostKey)
        assertSame(ContinuationInterceptor, ContextKey(CoroutineDispatcherBase.Key) { it }.topmostKey)
    }

    @Test
    fun getAndMinusKey() {
        assertSame(d, d[ContinuationInterceptor])
        assertSame(d, d[CoroutineDispatcherBase.Key])
        assertNull(d[nothing])
        assertNull(d[CoroutineName])
        assertSame(EmptyCoroutineContext, d.minusKey(ContinuationInterceptor))
        assertSame(EmptyCoroutineContext, d.minusKey(CoroutineDispatcherBase.Key))
        assertSame(d, d.minusKey(nothing))
        assertSame(d, d.minusKey(CoroutineName))
        assertSame(d, (CoroutineName("n") + d)[CoroutineDispatcherBase.Key])
    }

    @Test
    fun dispatchNeededLimitsAndText() {
        assertTrue(d.isDispatchNeeded(EmptyCoroutineContext))
        assertFalse(UnconfinedDispatcher.isDispatchNeeded(EmptyCoroutineContext))
        val e = assertThrows(IllegalArgumentException::class.java) { d.limitedParallelism(0, null) }
        assertEquals("Expected positive parallelism level, but got 0", e.message)
        val limited = d.limitedParallelism(2, "io") as LimitedDispatcher
        assertSame(d, limited.dispatcher)
        assertEquals(2, limited.parallelism)
        assertEquals("D@" + Integer.toHexString(System.identityHashCode(d)), d.toString())
    }

    @Test
    fun moduleDefinitionZeroPicksDispatchers() {
        val phase = ModuleDefinition(0)
        assertSame(d, phase(d))
        assertNull(phase(CoroutineName("n")))
        assertNull(phase(null))
        assertThrows(ClassCastException::class.java) { phase("s") }
    }

    @Test
    fun dependencyFactoryFolds() {
        val f = { i: Int -> DependencyFactory(i) }
        val counter = Counter()
        val plain = CoroutineName("n")
        assertEquals(true, f(0)(true, null))
        assertThrows(ClassCastException::class.java) { f(0)("a", null) }
        assertSame(plain, f(1)(EmptyCoroutineContext, plain))
        assertEquals(CoroutineName("m"), (f(2)(plain, CoroutineName("m")) as CoroutineContext)[CoroutineName])
        assertEquals(6, f(3)(5, null))
        assertEquals(4, f(4)(3, counter))
        assertSame(counter, f(4)(0, counter))
        assertEquals(2, f(4)("s", counter))
        assertEquals(7, f(4)(7, plain))
        val first = Counter()
        assertSame(counter, f(5)(null, counter))
        assertSame(first, f(5)(first, counter))
        assertNull(f(5)(null, plain))
        val coroutine = DispatchedCoroutine<Int>()
        assertSame(coroutine, f(6)(coroutine, null))
        assertNull(f(6)(null, null))
        assertThrows(ClassCastException::class.java) { f(6)("s", null) }
    }
}
