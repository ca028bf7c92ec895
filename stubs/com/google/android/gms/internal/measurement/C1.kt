// R8-merged static helper (C1.H) as this app calls it: CoroutineContext.plus.
package com.google.android.gms.internal.measurement

import kotlin.coroutines.CoroutineContext

object C1 {
    @JvmStatic
    fun H(context: CoroutineContext, other: CoroutineContext): CoroutineContext = context + other
}
