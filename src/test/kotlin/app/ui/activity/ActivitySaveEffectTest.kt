/*
 * Drives the save screen end to end under Robolectric. openSave copies the bundled demo audio into
 * app files and puts its AudioData and the default output name in the activity's companion fields.
 * It then starts the activity with source and effect extras, loads the same file into the session
 * player, and waits until Save is enabled. Each test picks a quality, presses Save, and checks the
 * result in the Studio folder and in the next started screen. The MediaStore provider is
 * registered before each test, and codec shadows, premium and the ActivityFileSaved fields are
 * reset after it, because all of these are process-wide state that the tests share.
 */
package app.ui.activity

import android.content.Intent
import android.media.MediaFormat
import android.os.Environment
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import app.App
import app.AppTestRunner
import app.R
import app.domain.player.ShadowRawFd
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowToast
import shared.paywalls.ui.ActivityPaywall
import shared.premium.Premium
import shared.audio.MediaStoreProvider
import shared.storage.audio.AudioData

/** The save screen renders the session player's audio into MediaStore Music/Voice Changer/Studio. */
@RunWith(AppTestRunner::class)
@Config(shadows = [ShadowRawFd::class])
class ActivitySaveEffectTest {
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    /**
     * Evaluated on each access, so the expected paths are built from the external storage root of
     * the running sandbox.
     */
    private val studio get() = File(Environment.getExternalStorageDirectory(), "Music/Voice Changer/Studio")

    /** The editor's hand-over: the demo audio on the session player, its data and name in the companion fields. */
    private fun openSave(): ActivitySaveEffect {
        val demo = File(app.filesDir, "demo_sample.mp3")
        app.resources.openRawResource(R.raw.demo_audio).use { input -> demo.outputStream().use { input.copyTo(it) } }
        ActivitySaveEffect.audioDataToSave = AudioData(null, null, demo.name, demo.name, demo.path, 2500L, 0L, 0L)
        ActivitySaveEffect.newFileName = "demo_sample_Robot"
        val intent = Intent(app, ActivitySaveEffect::class.java).putExtra("source", "main").putExtra("effect_type", "robot")
        val activity = Robolectric.buildActivity(ActivitySaveEffect::class.java, intent).setup().get()
        // The player gets the audio only after setup, so the line below waits for Save to become
        // enabled instead of assuming the screen is ready at once.
        App.sessionInst()!!.player!!.setAudio(app, demo)
        settle { activity.binding.buttonSave.isEnabled }
        return activity
    }

    private fun awaitFileSaved(activity: ActivitySaveEffect): Intent {
        var next: Intent? = null
        settle {
            // Drains every queued started intent, not only the first, and keeps the one aimed at
            // ActivityFileSaved; any other start queued in between is dropped.
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { if (it.component?.className == ActivityFileSaved::class.java.name) next = it }
            next != null
        }
        // Non-null here, because settle returns only once next has been set and throws on timeout.
        return next!!
    }

    @Before
    fun mediaStore() {
        // Registers the in-process MediaStore provider under the real authority, so the save
        // path's insert and query calls reach it.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    }

    @After
    fun reset() {
        // Removes the throwing encoder that failedEncodeLeavesNoFileInStudio adds, restores the
        // unpaid state the premium test sets, and empties the companion fields the first two tests
        // check, so no test sees another's leftovers.
        ShadowMediaCodec.clearCodecs()
        Premium.setPremium(false)
        ActivityFileSaved.fileToOpen = null
        ActivityFileSaved.uriToOpen = null
    }

    @Test
    fun renamedQualityOneSaveIsAnAacInStudioAndOpensFileSaved() {
        val activity = openSave()
        activity.binding.editFieldFileName.setText("take2")
        activity.binding.buttonQuality1.performClick()
        activity.binding.buttonSave.performClick()

        val next = awaitFileSaved(activity)
        val saved = File(studio, "take2.aac")
        assertEquals(saved, ActivityFileSaved.fileToOpen)
        // The saved entry's URI must lie under the external_primary audio collection, which shows
        // it was inserted into MediaStore and not only written as a file.
        assertTrue(ActivityFileSaved.uriToOpen.toString().startsWith(MediaStore.Audio.Media.getContentUri("external_primary").toString()))
        // 0xFF 0xF1 opens an ADTS frame header, so the file holds raw AAC frames.
        assertEquals(listOf(0xFF.toByte(), 0xF1.toByte()), saved.readBytes().take(2))
        // Quality 1 is passed on as medium, while source and effect type are forwarded unchanged
        // from the save screen's own intent.
        assertEquals(listOf("main", "robot", "medium"), listOf("source", "effect_type", "quality").map { next.getStringExtra(it) })
    }

    @Test
    fun premiumQualitiesOpenTheBlockPaywallUnlessPaidThenHdSavesAFloatWav() {
        val activity = openSave()
        for (button in listOf(activity.binding.buttonQuality3, activity.binding.buttonQuality4)) {
            button.performClick()
            val paywall = shadowOf(activity).nextStartedActivity
            assertEquals(ActivityPaywall::class.java.name, paywall.component!!.className)
            assertEquals("block", paywall.getStringExtra("type"))
        }
        // Both blocked clicks leave the selected quality at 2.
        assertEquals(2, activity.viewModel.state.value.quality)

        // Once premium is on, the same quality 4 button selects the quality instead of opening the
        // paywall.
        Premium.setPremium(true)
        activity.binding.buttonQuality4.performClick()
        activity.binding.buttonSave.performClick()
        awaitFileSaved(activity)
        val wav = File(studio, "demo_sample_Robot.wav").readBytes()
        assertEquals("RIFF", String(wav, 0, 4))
        // Bytes 20 and 21 of a WAV header hold the little-endian audio format code, and 3 there
        // means IEEE float samples.
        assertEquals(listOf<Byte>(3, 0), wav.slice(20..21))
    }

    @Test
    fun failedEncodeLeavesNoFileInStudio() {
        // Registers an AAC encoder whose callback throws, so encoding fails; the test then expects
        // the failure toast and no file at all, partial or whole, in Studio.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(8192, 8192) { _, _ -> error("codec fault") })
        val activity = openSave()
        activity.binding.buttonQuality1.performClick()
        activity.binding.buttonSave.performClick()
        settle { ShadowToast.getTextOfLatestToast() == app.getString(R.string.save_failed) }
        // orEmpty covers a Studio folder that was never created.
        assertEquals(emptyList<String>(), studio.list().orEmpty().toList())
    }
}
