/*
 * Abstract unchecked exception that carries the Fragment in which an error occurred, along with
 * its message.
 */
package app.error

import androidx.fragment.app.Fragment

abstract class FragmentException(
    val fragment: Fragment,
    message: String?,
) : RuntimeException(message)
