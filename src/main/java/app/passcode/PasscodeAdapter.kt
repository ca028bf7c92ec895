/*
 * Supplies the cells of a passcode keypad grid from a fixed list of PasscodeItem. Each cell shows
 * a digit or one of three icons chosen by item type, or nothing for EMPTY, and is styled for day
 * or night. Each cell's button gets a PasscodeItemTouchListener for the pressed look and a
 * MenuClickListener for clicks. The touch listener reads the adapter's enabled flag to decide
 * whether presses do anything. setFingerprintMode rewrites the last item's type and redraws the
 * grid.
 */
package app.passcode

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import app.di.PasscodeListener
import app.fragment.MenuClickListener
import lv.belririo.app.R
import lv.belririo.app.databinding.ListItemPasscodeBinding

class PasscodeAdapter(
    context: Context?,
    val items: List<PasscodeItem>,
    val callback: PasscodeListener?,
) : BaseAdapter() {
    private val inflater = LayoutInflater.from(context)
    /**
     * Read by PasscodeItemTouchListener. When false, touches are still consumed but change no
     * style and fire no click.
     */
    var enabled: Boolean = true

    companion object {
        @JvmStatic
        fun applyItemStyle(holder: ListItemPasscodeBinding, item: PasscodeItem) {
            holder.passcodeItemBtn.setBackgroundResource(R.drawable.shape_background_square)
            // Masking uiMode leaves only the night bits, so night mode gives white text and icons,
            // and anything else gives black.
            val nightModeFlags = holder.root.context.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK
            val foregroundColor = if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                Color.WHITE
            } else {
                Color.BLACK
            }
            holder.passcodeItemText.setTextColor(foregroundColor)
            val icon = when (item.type) {
                PasscodeItemType.DELETE -> holder.passcodeItemImg
                PasscodeItemType.FINGERPRINT -> holder.fingerprintItemImg
                PasscodeItemType.FORGOT -> holder.forgotItemImg
                else -> null
            }
            icon?.setColorFilter(foregroundColor)
        }
    }

    /**
     * Treats the last item as the delete/fingerprint slot and mutates its type in place. An empty
     * list makes last() throw NoSuchElementException.
     */
    public fun setFingerprintMode(fingerprint: Boolean) {
        items.last().type = if (fingerprint)
            PasscodeItemType.FINGERPRINT
        else PasscodeItemType.DELETE
        this.notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        // On first inflation the binding is stored in the root's tag, and recycled views get it
        // back from convertView.tag.
        val holder = if (convertView == null) {
            DataBindingUtil.bind<ListItemPasscodeBinding>(
                inflater.inflate(R.layout.list_item_passcode, null)
            )!!.also { it.root.tag = it }
        } else {
            convertView.tag as ListItemPasscodeBinding
        }
        val v = holder.root
        // Icon cells have a null number, so their label is blank.
        holder.passcodeItemText.text = item.number?.toString()

        holder.passcodeItemImg.isVisible = item.type == PasscodeItemType.DELETE
        holder.forgotItemImg.isVisible = item.type == PasscodeItemType.FORGOT
        holder.fingerprintItemImg.isVisible = item.type == PasscodeItemType.FINGERPRINT
        // EMPTY hides the whole button, leaving a gap in the grid.
        holder.passcodeItemBtn.isVisible = item.type != PasscodeItemType.EMPTY

        val button = holder.passcodeItemBtn
        // Posted so that it runs after layout, when measured sizes are known. It makes the cell
        // almost square: width 100 and height 300 give 100 + 200 × 0.01 = 102, while a height of
        // 80 becomes 100.
        v.post {
            val param = button.layoutParams
            val width = button.measuredWidth
            val height = button.measuredHeight
            //height set to require value or a little more.
            param.height = if (height > width) (width + (height - width) * 0.01f).toInt() else width
            button.layoutParams = param
        }
        applyItemStyle(holder, item)

        // Listeners are replaced on every bind because a recycled cell may now show a different
        // item.
        button.setOnTouchListener(
            PasscodeItemTouchListener(
                this,
                button,
                item,
                holder
            )
        )
        button.setOnClickListener(MenuClickListener(3, this, item))

        return v
    }
}
