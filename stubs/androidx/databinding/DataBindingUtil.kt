/*
 * Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime is not served by the
 * registry here). With no binding generator, each binding class is hand-written with a constructor
 * that takes the layout's root view and looks its views up there; bind and inflate create it.
 */
package androidx.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object DataBindingUtil {
    /**
     * Always makes a new binding, while DataBindingUtil returns one the root already has.
     */
    inline fun <reified T : ViewDataBinding> bind(root: View): T? =
        T::class.java.getConstructor(View::class.java).newInstance(root)

    inline fun <reified T : ViewDataBinding> inflate(
        inflater: LayoutInflater,
        layoutId: Int,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): T = bind<T>(inflater.inflate(layoutId, parent, attachToParent))!!
}
