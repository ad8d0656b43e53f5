package app.domain.player

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppTestRunner
import app.domain.presets.internal.Speed
import app.domain.presets.internal.Telephone
import app.domain.presets.internalPresets
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class AudioPlayerEffectsTest {
    private fun engine(player: AudioPlayerEffects) =
        AudioPlayerEffects::class.java.getDeclaredField("player").run { isAccessible = true; get(player) } as AudioEffectsPlayer

    @Test
    fun presetPutsItsChainOnTheEngine() {
        val player = AudioPlayerEffects().apply { init(ApplicationProvider.getApplicationContext()) }
        player.applyPreset(Telephone())
        val chain = engine(player).run { getEffectsIds().map { getEffectData(it)!! } }
        assertEquals(listOf("Flanger", "Equalizer One Band", "Equalizer One Band", "Equalizer One Band"), chain.map { it.name })
        assertEquals(
            listOf(listOf(0.5f, 0.2f, 0.5f, 5f, 1f), listOf(70f, 10f, -9f, 1f), listOf(4000f, 10f, 10f, 1f), listOf(12000f, 10f, 15f, 1f)),
            chain.map { effect -> effect.params.map { it.value } }
        )
        assertEquals(chain.map { it.effectUID }.sorted(), chain.map { it.effectUID })
        for (preset in internalPresets) {
            player.applyPreset(preset)
            assertEquals(preset.effects.map { it.effectUID }, engine(player).getEffectsIds())
        }
        player.release()
    }

    @Test
    fun aTempoBelowZeroOnTheSpeedSliderSlowsByItsPercent() {
        val speed = Speed().apply { presetParams[1].value = -10f; applyPresetParams() }
        assertEquals(0.9f, speed.effects[1].params[0].value, 1e-4f)
    }
}
