/*
 * Inflates the modal web view layout and checks that it contains every view the binding needs
 * before building FragmentWebViewModalBinding from the root and the image view. The checks run in
 * a fixed order: image view, PDF view, progress bar, swipe refresh and web view. missingId holds
 * the view currently being checked, so when a check fails its resource name goes into the thrown
 * NullPointerException.
 */
package app.webview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.pdfview.PDFView
import lv.belririo.app.R
import lv.belririo.app.databinding.FragmentWebViewModalBinding

/**
 * Exposes inflate as a function value with the (inflater, parent, attach) shape.
 */
val INFLATER: (LayoutInflater, ViewGroup?, Boolean) -> FragmentWebViewModalBinding = ::inflate

private fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentWebViewModalBinding {
    // The view is always inflated detached and attached by hand, so parent must be non-null when
    // attachToParent is true, otherwise the !! throws.
    val view = inflater.inflate(R.layout.fragment_web_view_modal, parent, false)
    if (attachToParent) {
        parent!!.addView(view)
    }
    var missingId = R.id.image_view
    val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.image_view)

    if (imageView != null) {
        missingId = R.id.pdf_webview
        if (ViewBindings.findChildViewById<PDFView>(view, R.id.pdf_webview) != null) {
            missingId = R.id.progress_bar
            if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar) != null) {
                missingId = R.id.swipe_refresh
                if (ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipe_refresh) != null) {
                    missingId = R.id.web_view
                    if (ViewBindings.findChildViewById<WebView>(view, R.id.web_view) != null) {
                        // The root must be a ConstraintLayout; otherwise the cast throws
                        // ClassCastException.
                        return FragmentWebViewModalBinding(
                            view as ConstraintLayout, imageView
                        )
                    }
                }
            }
        }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
}
