/*
 * Shows one audio entry as a list row. setData keeps the AudioData and copies its display name,
 * path and formatted duration into the inflated binding. Taps on the row and on its menu button go
 * to the optional callbacks. These are read on each click, so they can be assigned after
 * construction. The owner toggles the selection marker and the menu button's visibility
 * separately.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.AudioItemBinding
import shared.storage.audio.AudioData

class AudioItemView : FrameLayout {

    val binding: AudioItemBinding
    var audioData: AudioData? = null

    var onClickAction: (() -> Unit)? = null
    var onMenuClickAction: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        binding = AudioItemBinding.inflate(LayoutInflater.from(context), this, true)
        binding.clickable.setOnClickListener { onClickAction?.invoke() }
        binding.buttonMenu.setOnClickListener { onMenuClickAction?.invoke() }
        setItemSelected(false)

        // Marking the title and subtitle as selected lets a TextView marquee scroll when its
        // layout enables marquee.
        binding.title.isSelected = true
        binding.subtitle.isSelected = true
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        binding = AudioItemBinding.inflate(LayoutInflater.from(context), this, true)
        binding.clickable.setOnClickListener { onClickAction?.invoke() }
        binding.buttonMenu.setOnClickListener { onMenuClickAction?.invoke() }
        setItemSelected(false)

        binding.title.isSelected = true
        binding.subtitle.isSelected = true
    }

    /**
     * Formats seconds as mm:ss with two-digit fields. Negative input gives an empty string, and
     * minutes do not wrap into hours, so 3725 gives 62:05.
     */
    fun getSecondFormattedText(second: Int): String {
        if (second < 0)
            return ""

        val minutes = second / 60
        val minutesText = if (minutes >= 10) "$minutes" else "0$minutes"

        val seconds = second - minutes * 60
        val secondsText = if (seconds >= 10) "$seconds" else "0$seconds"

        return "$minutesText:$secondsText"
    }

    fun setData(audioData: AudioData) {
        this.audioData = audioData
        binding.title.text = audioData.displayName
        binding.subtitle.text = audioData.path
        // Milliseconds are cut down to whole seconds first, so 90999 ms becomes 90 and shows as
        // 01:30.
        binding.textRight.text = getSecondFormattedText((audioData.durationMs / 1000).toInt())
    }

    fun setItemSelected(isSelected: Boolean) {
        binding.itemSelected.visibility = if (isSelected) VISIBLE else GONE
    }

    fun setMenuShowing(isShowing: Boolean) {
        binding.buttonMenu.visibility = if (isShowing) VISIBLE else GONE
    }
}
