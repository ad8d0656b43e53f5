/*
 * Bottom-anchored menu for an audio item that reports which of six buttons was tapped as an index
 * through onMenuItemClickedAction. The index order is fixed in init, so callers must match it.
 * With no action set, taps do nothing.
 */
package app.ui.dialogs

import android.content.Context
import android.view.LayoutInflater

import app.databinding.AudioItemMenuBinding

class DialogAudioItemMenu(
    context: Context,
) : DialogRectBottom(context) {
    val binding = AudioItemMenuBinding.inflate(LayoutInflater.from(context))
    var onMenuItemClickedAction: ((Int) -> Unit)? = null

    init {
        // Each button reports its menu position: 0 apply effect .. 5 delete
        binding.buttonApplyEffect.setOnClickListener { onMenuItemClickedAction?.invoke(0) }
        binding.buttonSetAsRingtone.setOnClickListener { onMenuItemClickedAction?.invoke(1) }
        binding.buttonSetAsNotif.setOnClickListener { onMenuItemClickedAction?.invoke(2) }
        binding.buttonSetAsAlarm.setOnClickListener { onMenuItemClickedAction?.invoke(3) }
        binding.buttonShare.setOnClickListener { onMenuItemClickedAction?.invoke(4) }
        binding.buttonDelete.setOnClickListener { onMenuItemClickedAction?.invoke(5) }

        // Places the menu layout in DialogRectBottom's container.
        super.setContent(binding.root)
    }
}
