/*
 * Holds the modal web view screen's views. The root and imageView are passed in, and the PDF
 * viewer, progress bar, refresh layout and web view are found by id under the root when the
 * binding is built.
 */
package lv.belririo.app.databinding;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.pdfview.PDFView;
import lv.belririo.app.R;

/** View binding of fragment_web_view_modal, built by WebViewModalInflater. */
public final class FragmentWebViewModalBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final ImageView imageView;
    @NonNull public final PDFView pdfViewer;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final SwipeRefreshLayout swipeRefresh;
    @NonNull public final WebView webView;

    public FragmentWebViewModalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
        // The PDF viewer sits under the id pdf_webview. Each lookup runs only once, so views added
        // to the root later are not picked up.
        this.pdfViewer = rootView.findViewById(R.id.pdf_webview);
        this.progressBar = rootView.findViewById(R.id.progress_bar);
        this.swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        this.webView = rootView.findViewById(R.id.web_view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
