/*
 * Shows a passcode screen (title, header icon, time text, keypad grid and a row of dots) inflated
 * from one template into this vertical layout. All entry state lives in controller, a
 * PasscodeEntry. The view hands it the keypad adapter, the dot views and the navigation callbacks,
 * and reads the typed digits back from it. The lateinit child views are bound only in
 * onFinishInflate, so items and title must not be set before that has run.
 */
package lv.belririo.app.passcode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lv.belririo.app.R
import lv.belririo.app.util.PasscodeUtil
import app.passcode.NavCallbacks
import app.passcode.PasscodeItem
import app.passcode.PasscodeAdapter
import app.passcode.PasscodeEntry
import app.passcode.PasscodeKeyListener

class PasscodeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    /**
     * Created with the view and kept for its lifetime; adapter, passcode and navCallback all read
     * through it.
     */
    val controller = PasscodeEntry(context)

    lateinit var titleView: TextView
    lateinit var iconView: ImageView
    lateinit var timeView: TextView
    lateinit var gridView: GridView
    private lateinit var dotsContainer: LinearLayout

    var items: List<PasscodeItem>? = null
        set(value) {
            field = value
            if (field != null) {
                // Keypad taps go to controller.passcodeItemSelected, and the controller also
                // receives this adapter below in place of any earlier one.
                val passcodeAdapter = PasscodeAdapter(context, items!!, controller::passcodeItemSelected)
                // A keypad rebuilt during a lock stays locked.
                passcodeAdapter.enabled = gridView.isEnabled
                gridView.adapter = passcodeAdapter
                gridView.requestFocus()

                controller.adapter = passcodeAdapter
            }
        }

    val adapter: PasscodeAdapter?
        get() = controller.adapter

    /**
     * The initializer writes the backing field without running the setter, so titleView keeps its
     * layout text until title is assigned.
     */
    var title: Int = R.string.passcode_initial
        set(value) {
            field = value
            if (value == R.string.empty_title) {
                // INVISIBLE keeps the title's space in the layout, so the views below do not move.
                titleView.visibility = View.INVISIBLE
            } else {
                titleView.visibility = View.VISIBLE
                titleView.setText(field)
            }
        }

    val passcode: String
        get() = controller.digits

    var navCallback: NavCallbacks
        get() = controller.callbacks
        set(value) {
            controller.callbacks = value
        }

    init {
        orientation = VERTICAL

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.passcode_template, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        titleView = findViewById(R.id.passcode_title)
        gridView = findViewById(R.id.passcode_grid_view)
        dotsContainer = findViewById(R.id.dots_container)
        iconView = findViewById(R.id.header_icon)
        timeView = findViewById(R.id.time_view)

        // Hardware key presses on the focused grid go through PasscodeKeyListener, which is given
        // this whole view.
        gridView.setOnKeyListener(PasscodeKeyListener(this))

        // One dot per passcode digit
        val dotsContext = controller.context
        val dotSize = dotsContext.resources.getDimensionPixelSize(R.dimen.passcode_dot_size)
        val dotParams = LinearLayout.LayoutParams(dotSize, dotSize)
        val dots = controller.dots
        // Cleared first so the controller holds exactly these PASSCODE_LENGTH dots, six at
        // present; all of them share one LayoutParams of dotSize by dotSize pixels.
        dots.clear()
        repeat(PasscodeUtil.PASSCODE_LENGTH) {
            val dot = View(dotsContext)
            dot.background = dotsContext.getDrawable(R.drawable.passcode_dot)
            dot.layoutParams = dotParams
            dotsContainer.addView(dot)
            dots.add(dot)
        }
    }

    companion object {

        private const val INITIAL_VALUE = 0
    }
}
