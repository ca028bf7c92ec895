// kotlinx.coroutines' Dispatchers under the name R8 gave it in this app (R4.n.a = Dispatchers.Main).
package R4

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object n {
    val a: CoroutineDispatcher get() = Dispatchers.Main
}
