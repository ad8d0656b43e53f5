/*
 * Shows one preset as an effect button with its name, its icon and a blur-and-crown overlay when
 * locked. setData stores the preset, loads its name and icon from resources, and recomputes the
 * lock. Nothing else recomputes the lock, so callers must run updateIsBlocked again after premium
 * status or the gallery flags change.
 */
package app.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.EffectButtonBinding
import app.domain.presets.PresetData
import shared.premium.Premium

class EffectButtonView : FrameLayout {

    val binding: EffectButtonBinding
    private var data: PresetData? = null
    var imageResId = 0
    var forPremium = false
    var isBlocked = false

    var isInMainMenuGallery: Boolean = false
    var isInMainMenuGalleryBlocking: Boolean = false

    constructor(context: Context) : super(context) {
        binding = EffectButtonBinding.inflate(LayoutInflater.from(context), this, true)
        // Blocking starts enabled, so premium presets stay locked in the main menu gallery until a
        // caller clears this flag.
        isInMainMenuGalleryBlocking = true
    }

    /**
     * Premium users never see a lock. For anyone else, a preset is locked only if it is marked
     * premium.
     */
    private fun checkBlocked(): Boolean {
        if (Premium.isPremium()) return false
        // in the main menu gallery premium effects stay unlocked unless blocking is enabled
        if (isInMainMenuGallery && !isInMainMenuGalleryBlocking) return false
        return forPremium
    }

    fun setCheck(isChecked: Boolean) {
        binding.buttonEffect.setCheck(isChecked)
    }

    fun setData(data: PresetData) {
        this.data = data

        val name = context.resources.getString(data.nameRes)
        binding.textEffectName.text = name

        imageResId = data.iconRes
        forPremium = data.premium ?: false
        binding.imageEffectIcon.setImageResource(imageResId)

        updateIsBlocked()
    }

    fun updateIsBlocked() {
        isBlocked = checkBlocked()
        if (isBlocked) {
            binding.blur.visibility = VISIBLE
            binding.crown.visibility = VISIBLE
            binding.blur.clipToOutline = true
        } else {
            binding.blur.visibility = GONE
            binding.crown.visibility = GONE
        }
    }
}
