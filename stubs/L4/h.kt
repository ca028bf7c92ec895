// kotlin.text's CharSequence.contains under the name R8 gave it in this app (L4.h.g0).
package L4

object h {
    fun g0(text: CharSequence, other: CharSequence): Boolean = text.contains(other)
}
