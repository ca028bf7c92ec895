/*
 * Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime is not served by the
 * registry here): a hand-written binding holding its layout's root view.
 */
package androidx.databinding

import android.view.View

abstract class ViewDataBinding(val root: View)
