/*
 * Shows a click-absorbing overlay with a centred spinner over android.R.id.content and tracks
 * which tags asked for it. show adds the tag and attaches an overlay only if none is attached.
 * hide removes the tag and, once the set is empty, sends false on the shared relay, whose
 * main-thread subscriber detaches the overlay. Both methods work on the UI thread, so the tag set
 * is only touched there.
 */
package app.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference

/**
 * A modal progress overlay over the activity's content, shown while any tag has asked for it.
 * relay.accept(false) hides it from anywhere.
 */
class LoadingIndicator {

    /**
     * Per instance, while the overlay and relay in the companion are shared by every instance.
     */
    private val tags = mutableSetOf<String>()

    fun show(activity: FragmentActivity?, tag: String) {
        activity?.runOnUiThread {
            tags.add(tag)
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            // parent is null when no overlay was made, when it was detached and when it was
            // collected, so a new overlay is built in each of these cases.
            if (overlay.get()?.parent == null) {
                val view = FrameLayout(activity).apply {
                    // Clickable, so touches land on the overlay and do not reach the views below
                    // it.
                    isClickable = true
                    addView(ProgressBar(activity), FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
                }
                content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                overlay = WeakReference(view)
            }
        }
    }

    fun hide(activity: FragmentActivity?, tag: String) {
        activity?.runOnUiThread {
            tags.remove(tag)
            if (tags.isEmpty()) relay.accept(false)
        }
    }

    companion object {
        private var overlay = WeakReference<View?>(null)

        val relay: Relay<Boolean> = PublishRelay.create<Boolean>().also { relay ->
            relay.filter { !it }.observeOn(AndroidSchedulers.mainThread()).subscribe {
                overlay.get()?.let { (it.parent as? ViewGroup)?.removeView(it) }
            }
        }
    }
}
