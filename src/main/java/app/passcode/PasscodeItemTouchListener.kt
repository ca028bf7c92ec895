/*
 * Gives a passcode keypad cell its pressed look and turns a release into a click. A press paints a
 * rounded black background with white text and icon. A release restores the idle style through
 * PasscodeAdapter.applyItemStyle and calls performClick. Cancel or outside events only restore the
 * style. Nothing happens while the adapter is disabled.
 */
package app.passcode

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import lv.belririo.app.R
import lv.belririo.app.databinding.ListItemPasscodeBinding

class PasscodeItemTouchListener(
    val adapter: PasscodeAdapter,
    val button: AppCompatImageView,
    val item: PasscodeItem,
    val holder: ListItemPasscodeBinding,
) : View.OnTouchListener {

    /**
     * Always returns true, consuming every event. The view's own click detection never runs, so
     * clicks come only from the ACTION_UP branch.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (adapter.enabled) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    holder.passcodeItemBtn.setBackgroundResource(R.drawable.shape_rounded_black)
                    holder.passcodeItemText.setTextColor(Color.WHITE)
                    val icon = when (item.type) {
                        PasscodeItemType.DELETE -> holder.passcodeItemImg
                        PasscodeItemType.FINGERPRINT -> holder.fingerprintItemImg
                        PasscodeItemType.FORGOT -> holder.forgotItemImg
                        else -> null
                    }
                    icon?.setColorFilter(Color.WHITE)
                }

                MotionEvent.ACTION_UP -> {
                    PasscodeAdapter.applyItemStyle(holder, item)
                    // Fires the button's OnClickListener, which PasscodeAdapter set to a
                    // MenuClickListener for this item.
                    button.performClick()
                }

                // reset
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> PasscodeAdapter.applyItemStyle(
                    holder,
                    item
                )
            }
        }

        return true
    }
}
