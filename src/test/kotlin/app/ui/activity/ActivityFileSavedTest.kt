/*
 * Exercises the screen ActivityFileSaved shows for a saved take. openSaved registers
 * MediaStoreProvider as the MediaStore authority, inserts a row for take2.aac under the Studio
 * folder, writes 100 bytes to that file, gives MediaPlayer a 3000 ms duration for it, and builds
 * the screen from the intent show() started. The tests check that the screen plays on open, shares
 * the row's content URI through a chooser, deletes the file, asks for the write-settings
 * permission before setting the ringtone, and keeps its file across recreation.
 */
package app.ui.activity

import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentValues
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.App
import app.AppTestRunner
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import shared.audio.MediaStoreProvider

/** The screen ActivitySaveEffect opens on a file it wrote into MediaStore. */
@RunWith(AppTestRunner::class)
@Config(shadows = [ActivityFileSavedTest.IdleDurationMediaPlayer::class])
class ActivityFileSavedTest {
    /** The host's MediaPlayer.getDuration before a source is set: 0 (with an error event), not a crash. */
    @Implements(MediaPlayer::class)
    class IdleDurationMediaPlayer : ShadowMediaPlayer() {
        /**
         * Once a source with registered media info is set, the shadow's own duration answers,
         * which is 3000 ms for the file in openSaved.
         */
        @Implementation
        override fun getDuration() = if (mediaInfo == null) 0 else super.getDuration()
    }

    private lateinit var screen: ActivityController<ActivityFileSaved>
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    /**
     * The path must match the RELATIVE_PATH and DISPLAY_NAME inserted in openSaved, so that the
     * file and its MediaStore row describe the same take.
     */
    private val file get() = File(Environment.getExternalStorageDirectory(), "Music/Voice Changer/Studio/take2.aac")

    private fun openSaved(): Pair<ActivityFileSaved, Uri> {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // The insert must return a URI, which the tests compare with the one the screen shares and
        // sets as the ringtone.
        val uri = app.contentResolver.insert(MediaStore.Audio.Media.getContentUri("external_primary"), ContentValues().apply {
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/Voice Changer/Studio/")
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        })!!
        file.writeBytes(ByteArray(100))
        // MediaInfo takes a duration of 3000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(3000, 0))
        val saver = Robolectric.buildActivity(Activity::class.java).setup().get()
        // An empty Bundle is passed along, and the screen is built from the intent this call
        // started.
        ActivityFileSaved.show(saver, file, uri, Bundle())
        screen = Robolectric.buildActivity(ActivityFileSaved::class.java, shadowOf(saver).nextStartedActivity).setup()
        return screen.get() to uri
    }

    @Test
    fun playsOnOpenSharesTheUriAndDeleteRemovesTheFile() {
        val (activity, uri) = openSaved()
        // Playback starts on open, as the visible pause button shows.
        assertEquals(View.VISIBLE, activity.binding.buttonPause.visibility)

        activity.binding.buttonShare.performClick()
        // Drains every started activity and keeps the last one, the chooser; last() throws if
        // nothing was started.
        val chooser = generateSequence { shadowOf(activity).nextStartedActivity }.last()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, whose stream extra must be the MediaStore URI rather
        // than a file path.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))

        activity.binding.buttonDelete.performClick()
        // Deletion finishes asynchronously, so this polls up to 100 times, each time sleeping 20
        // ms of real time and then running 50 ms of main looper time, and stops once the activity
        // is finishing: about two seconds of real time at most.
        repeat(100) { if (!activity.isFinishing) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) } }
        assertEquals(true, activity.isFinishing)
        assertFalse(file.exists())
    }

    @Test
    fun ringtoneNeedsWriteSettingsThenSetsTheUri() {
        val (activity, uri) = openSaved()
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // With the write-settings app op set to errored, the first tap must open the settings page
        // for this package instead of setting anything.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        activity.binding.buttonSetAsRingtone.performClick()
        val settings = generateSequence { shadowOf(activity).nextStartedActivity }.last()
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)

        // Once the op is allowed, the same tap stores the saved URI as the default ringtone.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        activity.binding.buttonSetAsRingtone.performClick()
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
    }

    @Test
    fun aTurnedScreenStaysOnItsFile() {
        val (_, uri) = openSaved()
        // After recreation the screen must not finish, and its share must still carry the original
        // URI.
        val turned = screen.recreate().get()
        assertFalse(turned.isFinishing)
        turned.binding.buttonShare.performClick()
        val send = generateSequence { shadowOf(turned).nextStartedActivity }.last().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }
}
