/*
 * Drives the effects editor end to end under Robolectric. openEditor writes a one-second stereo
 * WAV into the cache, hands it to ActivityEffects.show from a bare library activity, builds the
 * editor from the intent that call started, and waits until the session player is playing. Each
 * test then acts on the real views and checks the results: the player's effect chain (read by
 * reflection), the intent and static fields handed to ActivitySaveEffect, the service intents, the
 * waveform views after drawing, and the preset kept across recreation. The @After hook clears the
 * save handover so no test sees another's values.
 */
package app.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaFormat
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.App
import app.AppTestRunner
import app.domain.player.AudioPlayerEffects
import app.domain.player.ShadowRawFd
import app.domain.presets.internalPresets
import app.services.EffectEditingService
import java.io.File
import java.io.FileOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer
import shared.audio.WavHeader
import shared.storage.audio.AudioData

/** The effects editor through the real screen: the session player behind it is the stand-in engine over a WAV file. */
@RunWith(AppTestRunner::class)
@Config(shadows = [ShadowRawFd::class])
class ActivityEffectsTest {
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    /**
     * Both the session and its player are asserted non-null, so if either is absent this read
     * throws a NullPointerException.
     */
    private val player get() = App.sessionInst()!!.player!!
    private lateinit var editor: ActivityController<ActivityEffects>
    /**
     * Reads the declared "player" field of AudioPlayerEffects through reflection, with access
     * forced on, and returns that engine's effect ids; the preset test compares them with a
     * preset's effect UIDs.
     */
    private val chain get() =
        (AudioPlayerEffects::class.java.getDeclaredField("player").run { isAccessible = true; get(player) } as AudioEffectsPlayer).getEffectsIds()

    /** A stereo 16 kHz WAV opened through show(), as the library does; the editor starts playing it. */
    private fun openEditor(onOpen: (ActivityEffects) -> Unit = {}): Pair<ActivityEffects, AudioData> {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        val file = File(app.cacheDir, "memo.wav")
        // At 16000 Hz with 2 channels of 16-bit samples, one second takes 16000 × 2 × 2 = 64000
        // bytes, so the zero bytes after the header are one second of silence.
        FileOutputStream(file).use { WavHeader.writeWavHeader(it, 64000L, 2, 16000, 16); it.write(ByteArray(64000)) }
        val audio = AudioData(null, null, "memo", file.name, file.path, 1000L, 0L, 0L)
        val library = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityEffects.show(library, "audio", audio)
        // The editor is built from the intent show() started on the library, so it gets the same
        // extras a real launch would.
        editor = Robolectric.buildActivity(ActivityEffects::class.java, shadowOf(library).nextStartedActivity).setup()
        val activity = editor.get()
        onOpen(activity)
        // The wait covers both the player state and the pause button, because the view changes
        // after the player starts; onOpen runs before this wait, while the editor may still be
        // loading.
        settle { player.state.value.isPlay && activity.binding.buttonPause.visibility == View.VISIBLE }
        // Channel count and sample rate must come from the WAV header: 2 and 16000.
        assertEquals(listOf(2, 16000), listOf(player.channelsCount, player.sampleRate))
        return activity to audio
    }

    /** Draws the editor's whole window into a bitmap, as a frame on the screen does. */
    private fun draw(activity: ActivityEffects) {
        val window = activity.window.decorView
        // Bitmap.createBitmap throws on a zero width or height, so this needs the decor view to be
        // laid out already, which setup() in openEditor provides.
        window.draw(Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)))
    }

    @After
    fun reset() {
        // These statics carry the handover to ActivitySaveEffect between activities, and clearing
        // them stops one test's save from leaking into the next.
        ActivitySaveEffect.audioDataToSave = null
        ActivitySaveEffect.newFileName = null
    }

    @Test
    fun presetTapPutsItsChainOnThePlayerAndSaveHandsOverAudioAndName() {
        val (activity, audio) = openEditor()
        val names = internalPresets.map { app.getString(it.data.nameRes) }
        // The buttons must appear in preset order, one per preset, each labelled with its preset's
        // string resource.
        assertEquals(names, activity.effectsButtons.map { it.binding.textEffectName.text.toString() })
        assertEquals(internalPresets.size, activity.binding.effectsButtonsParent.childCount)

        // Opening the editor selects the first preset before any tap.
        settle { player.preset === internalPresets[0] }
        activity.effectsButtons[3].binding.buttonEffect.performClick()
        settle { player.preset === internalPresets[3] }
        // The engine's chain must hold the tapped preset's effects in the same order: tapping
        // index 3 swaps the whole chain for the chain of internalPresets[3].
        assertEquals(internalPresets[3].effects.map { it.effectUID }, chain)
        assertEquals(names[3], activity.binding.textCurrentEffectName.text.toString())

        activity.binding.buttonPause.performClick()
        // Pause and then play is a round trip, and each wait checks the player and the swapped
        // button together.
        settle { !player.state.value.isPlay && activity.binding.buttonPlay.visibility == View.VISIBLE }
        activity.binding.buttonPlay.performClick()
        settle { player.state.value.isPlay && activity.binding.buttonPause.visibility == View.VISIBLE }

        activity.binding.buttonSave.performClick()
        // Save starts ActivitySaveEffect with the source and the preset tag as extras, while the
        // AudioData itself travels through a static, checked for identity rather than equality.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ActivitySaveEffect::class.java.name, next.component!!.className)
        assertEquals(listOf("audio", internalPresets[3].data.tag), listOf(next.getStringExtra("source"), next.getStringExtra("effect_type")))
        assertSame(audio, ActivitySaveEffect.audioDataToSave)
        // The proposed name is "memo", an underscore, and the chosen preset's name.
        assertEquals("memo_" + names[3], ActivitySaveEffect.newFileName)
    }

    @Test
    fun notificationToggleAndQuitDrivePlayerWithoutStartingAStoppedService() {
        val (activity, _) = openEditor()
        val playShown = { activity.binding.buttonPlay.visibility == View.VISIBLE }
        // Drains every service start queued while opening, so the later checks see only the starts
        // caused by the broadcasts below.
        while (shadowOf(app).nextStartedService != null) Unit
        // setPackage makes the broadcast explicit to this app, and this first toggle pauses
        // playback.
        app.sendBroadcast(Intent(EffectEditingService.ACTION_TOGGLE).setPackage(app.packageName))
        settle { !player.state.value.isPlay && playShown() }
        app.sendBroadcast(Intent(EffectEditingService.ACTION_TOGGLE).setPackage(app.packageName))
        settle { player.state.value.isPlay && !playShown() }
        // Resuming from the notification must start a service with ACTION_START_SERVICE.
        assertEquals(EffectEditingService.ACTION_START_SERVICE, shadowOf(app).nextStartedService.action)

        app.sendBroadcast(Intent(EffectEditingService.ACTION_QUIT).setPackage(app.packageName))
        settle { !player.state.value.isPlay && playShown() }
        // Quit pauses playback and must not start the service again.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun theWindowDrawsAfterAFailedWaveformRead() {
        // The host's extractor knows no track of this file, so the waveform read fails.
        val (activity, _) = openEditor()
        // Waits for the failed read to finish so the draw below sees the final views.
        settle { !activity.viewModel.state.value.waveFormLoading }
        draw(activity)
        // After the failure, the dummy background takes the place of the waveform background.
        assertEquals(View.VISIBLE, activity.binding.soundWaveformBgDummy.visibility)
        assertEquals(View.GONE, activity.binding.soundWaveformBg.visibility)
    }

    @Test
    fun theWindowDrawsBeforeTheWaveformIsReadAndThenShowsItsBars() {
        // A repeating 0..6 pattern gives the waveform read nonzero samples.
        val pcm = ByteArray(64000) { (it % 7).toByte() }
        val path = File(app.cacheDir, "memo.wav").path
        // Registering this track for the cache path lets the waveform read succeed; its format,
        // raw audio at 16000 Hz in two channels, matches the WAV.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat("audio/raw", 16000, 2), pcm)
        // Passing draw as onOpen renders the first frame before the waveform has been read.
        val (activity, _) = openEditor(onOpen = ::draw)
        settle { activity.binding.soundWaveformFg.visibility == View.VISIBLE }
        draw(activity)
        // The foreground view must show exactly the bars the view model computed, and its dummy
        // must be hidden.
        assertEquals(activity.viewModel.state.value.waveFormDataBars, activity.binding.soundWaveformFg.bars)
        assertEquals(View.GONE, activity.binding.soundWaveformFgDummy.visibility)
    }

    @Test
    fun aTurnedScreenKeepsTheChosenEffect() {
        val (activity, _) = openEditor()
        activity.effectsButtons[3].binding.buttonEffect.performClick()
        settle { player.preset === internalPresets[3] }
        // recreate() destroys and rebuilds the activity as a rotation would, and the session
        // player outlives it.
        val turned = editor.recreate().get()
        // Waits for the rebuilt screen to fill in the preset name before checking it.
        settle { turned.binding.textCurrentEffectName.text.isNotEmpty() }
        assertSame(internalPresets[3], player.preset)
        assertEquals(app.getString(internalPresets[3].data.nameRes), turned.binding.textCurrentEffectName.text.toString())
    }
}
