/*
 * Exercises the text-to-speech screen against Robolectric's TextToSpeech shadow. host registers
 * two available locales and three voices before each test. start builds the activity, fires the
 * engine's init listener with SUCCESS by hand, and waits until the view model reports it is
 * initialized. pick drives a dropdown through the shared selection dialog: it opens the dialog,
 * waits for the fragment, clicks a row, applies, and waits for the fragment to go. tearDown
 * destroys the activity held in controller and clears the effects screen's companion field, which
 * the save test fills.
 */
package app.ui.activity

import android.app.Application
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.AppTestRunner
import app.R
import app.Utils
import app.ui.dialogs.DialogSelectValue
import java.io.File
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import shared.storage.audio.Audio
import shared.viewsUi.dialogs.CustomDialog

/**
 * Text to speech on the host's engine (ShadowTextToSpeech), configured as a device would be: English (US) and
 * German (Germany) with their voices; the engine reports init success and finishes synthesis.
 */
@RunWith(AppTestRunner::class)
class ActivityTextToSpeechTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Normal quality and latency, no network needed, and no features; only the name and locale
     * matter to these tests.
     */
    private fun voice(name: String, locale: Locale) = Voice(name, locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, emptySet())

    /**
     * Kept so tearDown can take the activity through pause, stop and destroy; it stays null when a
     * test never starts one.
     */
    private var controller: ActivityController<ActivityTextToSpeech>? = null

    private fun start(): ActivityTextToSpeech {
        val act = Robolectric.buildActivity(ActivityTextToSpeech::class.java).setup().also { controller = it }.get()
        // The shadow does not call back on its own, so init success is delivered here through the
        // listener of the last TextToSpeech instance created.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        settle { act.viewModel.state.value.isInitialized }
        return act
    }

    private fun pick(act: ActivityTextToSpeech, dropdown: View, index: Int) {
        dropdown.performClick()
        settle { act.supportFragmentManager.findFragmentByTag("CustomDialog") != null }
        val fragment = act.supportFragmentManager.findFragmentByTag("CustomDialog") as CustomDialog.CustomDialogFragment
        (fragment.owner as DialogSelectValue).binding.selectList.getChildAt(index).performClick()
        fragment.requireView().findViewById<View>(R.id.buttonApply)!!.performClick()
        settle { act.supportFragmentManager.findFragmentByTag("CustomDialog") == null }
    }

    @Before
    fun host() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY)
        listOf(voice("en-us-a", Locale.US), voice("en-us-b", Locale.US), voice("de-de-a", Locale.GERMANY))
            .forEach(ShadowTextToSpeech::addVoice)
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        ActivityEffects.audioDataToOpen = null
    }

    @Test
    fun choosingALanguageReloadsVoicesAndChoosingAVoiceSetsItOnTheEngine() {
        val act = start()
        val engine = shadowOf(act.viewModel.tts!!)
        // Languages are listed by language code only, so US and Germany show as en and de, and the
        // voice list first holds only the two English voices.
        assertEquals(listOf("en", "de"), act.viewModel.state.value.languages)
        assertEquals(setOf("en-us-a", "en-us-b"), act.viewModel.state.value.voices.toSet())

        pick(act, act.binding.dropdownCurrentVoice, 1)
        // The engine's current voice must now carry the name the model lists second.
        assertEquals(act.viewModel.state.value.voices[1], engine.currentVoice.name)

        // Switching to German reloads the voice list to its single voice and selects that voice
        // both on the engine and in the dropdown text.
        pick(act, act.binding.dropdownCurrentLocale, 1)
        assertEquals("de", engine.currentLanguage.language)
        assertEquals(listOf("de-de-a"), act.viewModel.state.value.voices)
        assertEquals("de-de-a", act.binding.dropdownCurrentVoiceText.text.toString())
        assertEquals("de-de-a", engine.currentVoice.name)
    }

    @Test
    fun blankTextIsRefusedAndTextIsSavedIntoRecordsThenTheEditor() {
        val act = start()
        // Makes synthesizeToFile report success; the last assertion relies on the output file
        // holding the spoken text itself.
        shadowOf(act.viewModel.tts!!).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS)
        act.binding.editText.setText("   ")
        act.binding.buttonSave.performClick()
        settle { ShadowToast.getTextOfLatestToast() == app.getString(R.string.enter_text) }
        // Whitespace-only text is refused with a toast and starts no screen.
        assertNull(shadowOf(act).nextStartedActivity)

        act.binding.editText.setText("hello there")
        act.binding.buttonSave.performClick()
        // A successful save finishes this screen.
        settle { act.isFinishing }

        val next = shadowOf(act).nextStartedActivity
        assertEquals(ActivityEffects::class.java.name, next.component!!.className)
        assertEquals("text", next.getStringExtra("source"))
        val saved = ActivityEffects.audioDataToOpen!!
        // The records folder must hold exactly one file, and it must be the one handed to the
        // effects screen.
        assertEquals(listOf(saved.path), Audio.query(app, Utils.recordsPath)!!.map { it.path })
        assertTrue(saved.displayName.startsWith("text_to-speech_") && saved.displayName.endsWith(".wav"))
        assertEquals("hello there", File(saved.path).readText().trim())
    }
}
