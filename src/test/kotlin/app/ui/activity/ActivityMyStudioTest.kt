/*
 * Checks My Studio against MediaStore rows: the first tab lists files under Voice Changer/Studio,
 * the second those under Voice Changer/Records. start() grants read access and makes every
 * MediaPlayer report a 4000 ms duration before building the screen. Tapping a row plays it in the
 * bottom player, which can pause and seek. The item menu, opened through menu(), either starts the
 * effects editor with source "studio" or deletes the row and its MediaStore entry.
 */
package app.ui.activity

import android.Manifest
import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.AppTestRunner
import app.R
import app.ui.dialogs.DialogAudioItemMenu
import app.ui.views.AudioItemView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import shared.storage.audio.Audio
import shared.viewsUi.dialogs.CustomDialog

/** The Studio and Records tabs, the bottom player and the item menu. */
@RunWith(AppTestRunner::class)
class ActivityMyStudioTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The shown rows, null while the list is hidden for a reload. */
    private fun rows(list: RecyclerView): List<AudioItemView>? =
        if (list.visibility != View.VISIBLE) null
        else (0 until list.childCount).map { list.getChildAt(it) as AudioItemView }

    private fun start(): ActivityMyStudio {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // Every data source gets media info with a 4000 ms duration, which the seek check below
        // depends on.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        // A device's player answers duration queries before it has a source; the shadow needs media info for that.
        ShadowMediaPlayer.setCreateListener { _, player -> player.doSetDataSource(DataSource.toDataSource("none")) }
        return Robolectric.buildActivity(ActivityMyStudio::class.java).setup().get()
    }

    /**
     * Opens a row's menu and, once it is shown, returns the DialogAudioItemMenu behind the
     * "CustomDialog" fragment.
     */
    private fun menu(act: ActivityMyStudio, row: AudioItemView): DialogAudioItemMenu {
        row.binding.buttonMenu.performClick()
        settle { act.supportFragmentManager.findFragmentByTag("CustomDialog") != null }
        return (act.supportFragmentManager.findFragmentByTag("CustomDialog") as CustomDialog.CustomDialogFragment).owner as DialogAudioItemMenu
    }

    @After
    fun tearDown() {
        ActivityEffects.audioDataToOpen = null
    }

    @Test
    fun tabsListStudioAndRecordsAndARowPlaysPausesAndSeeks() {
        val mix = mediaAudio(app, "mix.wav", "Voice Changer/Studio")
        mediaAudio(app, "take.wav", "Voice Changer/Records")
        val act = start()
        // Only the Studio file appears in the first tab.
        settle { rows(act.tab1!!.binding.filesList)?.map { it.audioData!!.path } == listOf(mix) }

        rows(act.tab1!!.binding.filesList)!![0].binding.clickable.performClick()
        // The bottom player shows the file name without its extension.
        assertEquals(File(mix).nameWithoutExtension, act.binding.textTrackName.text.toString())
        assertEquals(View.VISIBLE, act.binding.buttonPause.visibility)
        act.binding.buttonPause.performClick()
        assertEquals(View.VISIBLE, act.binding.buttonPlay.visibility)
        // Setting progress from code does not call onStopTrackingTouch, so the listener is called
        // directly to seek; the test expects 50 to land at 2000 ms, half of the 4000 ms duration.
        act.binding.seekBarPlayer.progress = 50
        shadowOf(act.binding.seekBarPlayer).onSeekBarChangeListener.onStopTrackingTouch(act.binding.seekBarPlayer)
        settle { act.player!!.player!!.currentPosition == 2000 }

        act.binding.viewPager.currentItem = 1
        settle { rows(act.tab2!!.binding.filesList)?.map { it.audioData!!.title } == listOf("take") }
    }

    @Test
    fun itemMenuAppliesAnEffectAndDeletes() {
        val take = mediaAudio(app, "take.wav", "Voice Changer/Records")
        val act = start()
        // The Records file is on the second tab.
        act.binding.viewPager.currentItem = 1
        settle { rows(act.tab2!!.binding.filesList)?.size == 1 }

        menu(act, rows(act.tab2!!.binding.filesList)!![0]).binding.buttonApplyEffect.performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(ActivityEffects::class.java.name, next.component!!.className)
        assertEquals("studio", next.getStringExtra("source"))
        assertEquals(take, ActivityEffects.audioDataToOpen!!.path)

        // Waits for the first menu to close so the next lookup finds the new dialog rather than
        // the old one.
        settle { act.supportFragmentManager.findFragmentByTag("CustomDialog") == null }
        menu(act, rows(act.tab2!!.binding.filesList)!![0]).binding.buttonDelete.performClick()
        settle { rows(act.tab2!!.binding.filesList)?.isEmpty() == true }
        assertEquals(app.getString(R.string.deleted), ShadowToast.getTextOfLatestToast())
        // Delete removes the row, shows the deleted toast, and drops the MediaStore entry for the
        // file.
        assertNull(Audio.queryByFile(app, File(take)))
    }
}
