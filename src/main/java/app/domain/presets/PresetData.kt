/*
 * Immutable description of a preset: tag, icon and name resources, optional custom name and
 * premium flag.
 */
package app.domain.presets

import app.R

data class PresetData(
    val tag: String,
    val iconRes: Int = R.drawable.ic_effect_nothing,
    val nameRes: Int = R.string.effect_normal,
    val customName: String? = null,
    val premium: Boolean? = null
)
