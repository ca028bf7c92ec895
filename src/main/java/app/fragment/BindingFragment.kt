/*
 * Inflates a view binding through the constructor's factory in onCreateView and exposes it, so
 * reading viewBinding before that call throws.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

typealias InflateBinding<T> = (LayoutInflater, ViewGroup?, Boolean) -> T

abstract class BindingFragment<T : ViewBinding>(private val inflate: InflateBinding<T>) : BaseFragment() {

    private var _viewBinding: T? = null

    val viewBinding: T
        get() = _viewBinding!!

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false leaves attaching the root to the fragment framework.
        _viewBinding = inflate(inflater, container, false)
        return viewBinding.root
    }
}
