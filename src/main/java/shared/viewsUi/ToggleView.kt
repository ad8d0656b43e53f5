/*
 * Builds a labelled switch in which the whole row toggles a single isChecked state. Taps on the
 * inflated clickable area flip isChecked, and changes on the SwitchCompat are copied into it. The
 * isChecked setter then refreshes the label, brings the switch into line and calls onCheckChanged.
 * The label shows the fixed text or, when textStated is on, textStateOn or textStateOff. Both
 * constructors inflate the layout and end with init(), which wires the listeners.
 */
package shared.viewsUi

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.seldenex.shared.R
import kotlin.math.max

class ToggleView : FrameLayout {
    var onCheckChanged: ((isChecked: Boolean) -> Unit)? = null

    private var clickableView: ClickableView? = null
    private var textView: TextView? = null
    private var switchView: SwitchCompat? = null

    var isChecked = false
        set(value) {
            // This check ends the loop between the setter and the switch listener. When updateView
            // moves the switch, its listener writes back the same value and returns here.
            if (field == value) return
            field = value
            updateTextView()
            updateView()
            onCheckChanged?.let { it(field) }
        }

    private var textMaxLines: Int = 0
        set(value) {
            if (field == value) return
            // Values below 1 become 1, and setLines fixes the view's height at exactly that many
            // lines.
            field = max(1, value)
            textView?.let {
                it.maxLines = field
                it.setLines(field)
            }
        }
    private var textStateOn: String? = null
        set(value) {
            if (field == value) return
            field = value
            if (textStated) updateTextView()
        }
    private var textStateOff: String? = null
        set(value) {
            if (field == value) return
            field = value
            if (textStated) updateTextView()
        }
    var textStated = false
        set(value) {
            if (field == value) return
            field = value
            // Turning stated mode off restores the plain text, with null shown as empty.
            if (field) updateTextView() else textView?.text = text ?: ""
        }

    var text: String? = null
        set(value) {
            if(field == value) return
            field = value
            // In stated mode the plain text is only stored; it appears again when textStated is
            // turned off.
            if(!textStated) textView?.text = text ?: ""
        }


    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.toggle, this, true)
        clickableView = view.findViewById(R.id.clickable)
        textView = view.findViewById(R.id.text)
        switchView = view.findViewById(R.id.toggle)
        textMaxLines = 1
        init()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        val view = LayoutInflater.from(context).inflate(R.layout.toggle, this, true)
        clickableView = view.findViewById(R.id.clickable)
        textView = view.findViewById(R.id.text)
        switchView = view.findViewById(R.id.toggle)
        textMaxLines = 1
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attr, R.styleable.ToggleView)

        textMaxLines = typedArray.getInt(R.styleable.ToggleView_textMaxLines, textMaxLines)
        // The state texts are read before textStated, so enabling it finds both labels. Then text
        // and isChecked follow, so the label matches the final state.
        textStateOn = typedArray.getString(R.styleable.ToggleView_textStateOn)
        textStateOff = typedArray.getString(R.styleable.ToggleView_textStateOff)
        textStated = typedArray.getBoolean(R.styleable.ToggleView_textStated, textStated)

        text = typedArray.getString(R.styleable.ToggleView_text)
        isChecked = typedArray.getBoolean(R.styleable.ToggleView_isChecked, isChecked)

        // Defaults when attributes are absent: alpha 10, a black tint, a rectangular tint with
        // radius 100f through dpToPx, and the tint not drawn over children.
        val tintAlpha = typedArray.getInt(R.styleable.ToggleView_tintAlpha, 10)
        val tintColor = typedArray.getColor(R.styleable.ToggleView_tintColor, Color.BLACK)
        val isRectTint = typedArray.getBoolean(R.styleable.ToggleView_isRectTint, true)
        val rectTintRadius = typedArray.getDimension(
            R.styleable.ToggleView_rectTintRadius,
            100f.dpToPx
        )
        val tintOverChildren =
            typedArray.getBoolean(R.styleable.ToggleView_isTintOverChildren, false)
        clickableView?.let {
            it.tintAlpha = tintAlpha
            it.tintColor = tintColor
            it.isRectTint = isRectTint
            it.rectTintRadius = rectTintRadius
            it.isTintOverChildren = tintOverChildren
        }

        setTextColor(
            typedArray.getColor(
                R.styleable.ToggleView_textColor,
                Color.BLACK
            )
        )
        val textStyleID =
            typedArray.getResourceId(R.styleable.ToggleView_textStyle, -1)
        // -1 means no textStyle attribute was given, which leaves the layout's own appearance.
        if (textStyleID != -1) {
            setTextStyle(textStyleID)
        }
        typedArray.recycle()
        init()
    }


     fun init() {
        clickableView?.let {
            it.setOnClickListener {
                isChecked = !isChecked
            }
        }
        switchView?.let {
            // The switch is set before its listener is attached, so this initial sync does not
            // call back into isChecked.
            it.isChecked = isChecked
            it.setOnCheckedChangeListener { _, isChecked ->
                this.isChecked = isChecked
            }
        }
        updateTextView()
    }
     fun setTextColor(color: Int) {
        textView?.setTextColor(color)
    }
     fun setTextStyle(style: Int) {
        try {
            // Exceptions from applying the style are swallowed.
            textView?.setTextAppearance(context, style)
        } catch (e: Exception) { }
    }
    fun updateTextView() {
        // Does nothing outside stated mode, where the text setter manages the label.
        if(!textStated) return
        if(isChecked) textView?.text = textStateOn ?: ""
        else textView?.text = textStateOff ?: ""
    }

    fun updateView() {
        // Writes only when the switch differs, so a change that came from the switch is not echoed
        // back to it.
        if (switchView?.isChecked == isChecked) return
        switchView?.isChecked = isChecked
    }

}
