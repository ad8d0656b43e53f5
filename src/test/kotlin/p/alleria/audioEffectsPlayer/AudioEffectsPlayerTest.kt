/*
 * Runs the effects player on the plain Application and checks that adding an effect by the flanger
 * type constant yields an id whose effect data is named Flanger.
 */
package p.alleria.audioEffectsPlayer

import android.app.Application
import app.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class AudioEffectsPlayerTest {
    @Test
    fun flangerTypeAddsFlanger() {
        val player = AudioEffectsPlayer().apply { init() }
        val id = player.addEffect(AudioEffectsPlayer.EFFECT_FLANGER)
        assertEquals("Flanger", player.getEffectData(id)!!.name)
    }
}
