/*
 * Collects every built-in preset into one read-only list, starting with a plain Preset carrying
 * the "normal" data and no effects, followed by 22 subclasses.
 */
package app.domain.presets

import app.domain.presets.internal.Alien
import app.domain.presets.internal.Baby
import app.domain.presets.internal.BassBoost
import app.domain.presets.internal.Bee
import app.domain.presets.internal.Cave
import app.domain.presets.internal.Chipmunk
import app.domain.presets.internal.Death
import app.domain.presets.internal.Devil
import app.domain.presets.internal.Drum
import app.domain.presets.internal.Fast
import app.domain.presets.internal.Female
import app.domain.presets.internal.Giant
import app.domain.presets.internal.Helium
import app.domain.presets.internal.Hexaflouride
import app.domain.presets.internal.Karaoke
import app.domain.presets.internal.Male
import app.domain.presets.internal.Mid
import app.domain.presets.internal.Monster
import app.domain.presets.internal.Radio
import app.domain.presets.internal.Slow
import app.domain.presets.internal.Speed
import app.domain.presets.internal.Telephone

/**
 * Built once when the file's top-level properties initialize, so every caller shares these same
 * instances and their mutable effect objects; adjusting one preset's params affects it for every
 * holder of the list.
 */
val internalPresets: List<Preset> = listOf(
    Preset(),
    Male(),
    Female(),
    Speed(),
    Slow(),
    Fast(),
    Baby(),
    Chipmunk(),
    Bee(),
    Monster(),
    Alien(),
    Devil(),
    Karaoke(),
    Radio(),
    Telephone(),
    Giant(),
    Death(),
    Cave(),
    Drum(),
    BassBoost(),
    Mid(),
    Helium(),
    Hexaflouride()
)
