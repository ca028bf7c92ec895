// Stand-in for kotlinx.coroutines' ThreadContextElement: a context element that the thread
// context folds count and look up.
package app.di

import kotlin.coroutines.CoroutineContext

interface CounterElement : CoroutineContext.Element
