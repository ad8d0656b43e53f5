/*
 * Combines a title, a SeekBar and two labels inflated from the seekfield layout into one field
 * whose value runs from min to max. The SeekBar itself only works in 0..(max − min), and the
 * progress property adds or subtracts min to convert. The left label shows either min or the
 * current value, depending on isLeftTextIsMin, and the right label shows max. Every SeekBar change
 * is forwarded as the offset value through onProgressChangedAction.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import app.R

class SeekFieldView : FrameLayout {

    var onProgressChangedAction: ((Int) -> Unit)? = null

    private var min: Int = 0

    /**
     * Only the range changes, not the raw SeekBar position, so the reported progress moves with
     * min. For example, raising min from 0 to 5 with raw position 3 reports 8.
     */
    fun setMin(min: Int) {
        this.min = min
        seekBar.max = max - min
        if (isLeftTextIsMin)
            leftText.text = min.toString()
        else
            leftText.text = progress.toString()
    }

    private var max: Int = 10

    /**
     * The SeekBar range is recomputed from the current min. For min 5 and max 20 the raw range is
     * 0..15.
     */
    fun setMax(max: Int) {
        this.max = max
        seekBar.max = max - min
        maxText.text = max.toString()
    }

    private lateinit var title: TextView
    lateinit var seekBar: SeekBar
    private lateinit var leftText: TextView
    /**
     * Changing this flag does not refresh the label by itself. The label follows the new choice
     * only on the next setMin or progress change.
     */
    var isLeftTextIsMin = false
    private lateinit var maxText: TextView

    /**
     * The getter converts raw 3 with min 5 into 8. The setter converts 8 back to raw 3.
     */
    var progress: Int
        get() {
            return min + seekBar.progress
        }
        set(value) {
            seekBar.progress = value - min
            if (!isLeftTextIsMin)
                leftText.text = progress.toString()
        }

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.seekfield, this)
        title = findViewById<TextView>(R.id.title)!!
        seekBar = findViewById<SeekBar>(R.id.seekBar)!!
        leftText = findViewById<TextView>(R.id.min)!!
        maxText = findViewById<TextView>(R.id.max)!!

        // The raw range must be set before progress is assigned, so the value is not clamped
        // against the SeekBar's own default maximum.
        seekBar.max = max - min

        progress = 0
        if (isLeftTextIsMin)
            leftText.text = min.toString()
        else
            leftText.text = progress.toString()

        maxText.text = max.toString()

        // The listener is registered after the initial progress = 0, so that assignment does not
        // call the action. fromUser is ignored, so later programmatic progress changes do call it.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                onProgressChangedAction?.invoke(this@SeekFieldView.progress)

                if (!isLeftTextIsMin)
                    leftText.text = this@SeekFieldView.progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

        })
    }

    /**
     * Performs the same setup as the single-argument constructor, for inflation from XML with
     * attributes.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflate(context, R.layout.seekfield, this)
        title = findViewById<TextView>(R.id.title)!!
        seekBar = findViewById<SeekBar>(R.id.seekBar)!!
        leftText = findViewById<TextView>(R.id.min)!!
        maxText = findViewById<TextView>(R.id.max)!!

        seekBar.max = max - min

        progress = 0
        if (isLeftTextIsMin)
            leftText.text = min.toString()
        else
            leftText.text = progress.toString()

        maxText.text = max.toString()



        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                onProgressChangedAction?.invoke(this@SeekFieldView.progress)

                if (!isLeftTextIsMin)
                    leftText.text = this@SeekFieldView.progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

        })
    }

    fun setTitle(title: String) {
        this.title.text = title
    }



}
