package app.webview

import android.view.ViewTreeObserver
import app.hint.AlertHandle
import app.hint.begin
import app.hint.color
import app.hint.offsetX
import app.hint.offsetY
import app.hint.show
import com.google.android.gms.internal.measurement.z1_2
import lv.belririo.app.R
import lv.belririo.app.util.session
import lv.belririo.app.util.toDPInt

/**
 * Runs on every global layout. It removes itself only after showing the hint, so while showHint is
 * false or the hint was already shown it stays registered and does nothing.
 */
internal class HintOverlayLayoutListener(
    private val showHint: Boolean,
    private val fragment: WebFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (showHint && !session.hintShown) {
            val context = fragment.requireContext()
            val notificationIcon = fragment.viewBinding.notificationIcon
            val hintAlert = AlertHandle(context).apply {
                begin()
                color = context.getColor(R.color.traffic_red)
                // Both offsets are 18 dp converted to pixels for the device density.
                offsetX = 18.toDPInt()
                offsetY = 18.toDPInt()
                show()
            }
            z1_2.b(hintAlert, notificationIcon)
            // Kept on the fragment so the click handler can remove the hint and mark it as shown.
            fragment.hintAlert = hintAlert
            fragment.viewBinding.root
                .viewTreeObserver
                .removeOnGlobalLayoutListener(this)
        }
    }
}
