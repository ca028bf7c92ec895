/*
 * Wraps a lambda as a long-click listener; its Boolean result tells Android whether the click was
 * consumed.
 */
package app.fragment

import android.view.View

class ActionLongClickListener(private val action: () -> Boolean) : View.OnLongClickListener{
    override fun onLongClick(v: View?): Boolean {
        return action()
    }
}
