/*
 * Bottom-sheet page that hosts a WebPageFragment for its url argument in a child container, where
 * nested pages can stack. onCreate reads the url, and onRxStart places the page. The Back key on
 * the dialog pops nested pages before the sheet itself handles it.
 */
package app.webview

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.commit
import app.fragment.BaseBottomSheetFragment
import lv.belririo.app.R

class ModalPageFragment : BaseBottomSheetFragment(true) {

    override fun getTitle(): String = ""
    private lateinit var url: String

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnKeyListener(DialogBackKeyListener(this@ModalPageFragment))
        }
    }

    override fun onBackPressed(): Boolean {
        // Returning false leaves Back to the dialog's default handling.
        return if(childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            true
        } else false
    }

    override fun createContentView(inflater: LayoutInflater, layout: FrameLayout): View =
        inflater.inflate(R.layout.fragment_page_modal, layout, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // A missing "url" key gives an empty string. Without arguments, url stays unset and
            // onRxStart would throw.
            url = it.getString("url") ?: ""
        }
    }

    override fun onRxStart() {
        super.onRxStart()

        childFragmentManager.commit {
            replace(R.id.content, WebPageFragment.newFragment(url))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
