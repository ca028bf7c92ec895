// AndroidX Fragment's DialogFragment.dismissAllowingStateLoss under the name R8 gave it in this app (k).
package androidx.fragment.app

fun DialogFragment.k() = dismissAllowingStateLoss()
