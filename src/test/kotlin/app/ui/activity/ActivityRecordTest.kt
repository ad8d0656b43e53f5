/*
 * Drives the record screen through a full take. startAndRecord waits for the view model to be
 * prepared, taps record and, when asked, writes the fixed take bytes into the recorder's output
 * path. Stopping then either shows the rename dialog or saves at once, and the saved AudioData
 * reaches ActivityEffects through its static with source "record". The settings a test changes,
 * and that static, are reset after each test.
 */
package app.ui.activity

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.AppTestRunner
import app.R
import app.RecordSettingsHelper
import app.Utils
import app.ui.dialogs.DialogRenameRecord
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import shared.storage.audio.Audio
import shared.viewsUi.dialogs.CustomDialog

/**
 * Record, pause, resume, stop, then save and the effects editor. The host's MediaRecorder (its
 * shadow) records nothing, so the test writes the take into the file the recorder was given.
 */
@RunWith(AppTestRunner::class)
class ActivityRecordTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * 2048 bytes cycling through 0..255 (toByte wraps), so a saved file can be compared byte for
     * byte.
     */
    private val take = ByteArray(2048) { it.toByte() }

    private fun startAndRecord(hostWrites: Boolean): ActivityRecord {
        val act = Robolectric.buildActivity(ActivityRecord::class.java).setup().get()
        // Recording can start only once the view model reports that it is prepared.
        settle { act.viewModel.state.value.isPrepared }
        act.binding.buttonRecord.performClick()
        settle { act.viewModel.state.value.isRecord }
        // The shadow recorder's outputPath is the file the screen gave it, and leaving it
        // unwritten yields an empty take.
        if (hostWrites) File(shadowOf(act.viewModel.audioRecorder!!.recorder!!).outputPath).writeBytes(take)
        return act
    }

    @Before
    fun setUp() {
        // The settings must be initialised before any screen reads them.
        RecordSettingsHelper.tryToInit(app)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        // Restores the two settings that tests change, so the next test starts with the defaults.
        RecordSettingsHelper.isRecordSaveInPublic.value = true
        RecordSettingsHelper.isShowRenameDialogAfterRecord.value = true
        ActivityEffects.audioDataToOpen = null
    }

    @Test
    fun pauseResumeStopAndTheRenamedTakeLandsInRecordsThenTheEditor() {
        val act = startAndRecord(hostWrites = true)
        act.binding.buttonPause.performClick()
        // Each wait checks the swapped button after pause and after resume.
        settle { act.binding.buttonResume.visibility == View.VISIBLE }
        act.binding.buttonResume.performClick()
        settle { act.binding.buttonPause.visibility == View.VISIBLE }
        act.binding.buttonStop.performClick()
        // With the rename dialog enabled, stop shows it before anything is saved.
        settle { act.supportFragmentManager.findFragmentByTag("CustomDialog") != null }

        val fragment = act.supportFragmentManager.findFragmentByTag("CustomDialog") as CustomDialog.CustomDialogFragment
        (fragment.owner as DialogRenameRecord).binding.editFieldFileName.setText("my take")
        // Applying the name saves the take, finishes the screen, and starts the editor.
        tap(fragment.requireView().findViewById<View>(R.id.buttonApply)!!)
        settle { act.isFinishing }

        val next = shadowOf(act).nextStartedActivity
        assertEquals(ActivityEffects::class.java.name, next.component!!.className)
        assertEquals("record", next.getStringExtra("source"))
        val saved = ActivityEffects.audioDataToOpen!!
        // The display name starts with the typed name and the .m4a extension; only this prefix is
        // checked.
        assertTrue(saved.displayName.startsWith("my take.m4a"))
        // The Records folder in MediaStore must hold exactly the saved file, and the file must
        // contain the take's bytes.
        assertEquals(listOf(saved.path), Audio.query(app, Utils.recordsPath)!!.map { it.path })
        assertTrue(take.contentEquals(File(saved.path).readBytes()))
    }

    @Test
    fun privateSaveWithoutTheDialogOpensTheEditorWithTheAppFile() {
        RecordSettingsHelper.isRecordSaveInPublic.value = false
        RecordSettingsHelper.isShowRenameDialogAfterRecord.value = false
        val act = startAndRecord(hostWrites = true)
        act.binding.buttonStop.performClick()
        settle { act.isFinishing }

        assertEquals("record", shadowOf(act).nextStartedActivity.getStringExtra("source"))
        val saved = File(ActivityEffects.audioDataToOpen!!.path)
        // A private save goes into the app's own Records folder under filesDir.
        assertEquals(File(app.filesDir, "Records"), saved.parentFile)
        assertTrue(take.contentEquals(saved.readBytes()))
    }

    @Test
    fun anEmptyTakeIsReportedAndTheScreenStays() {
        RecordSettingsHelper.isShowRenameDialogAfterRecord.value = false
        val act = startAndRecord(hostWrites = false)
        act.binding.buttonStop.performClick()
        // With no bytes written, stopping reports a failed save.
        settle { ShadowToast.getTextOfLatestToast() == app.getString(R.string.save_failed) }

        assertNull(shadowOf(act).nextStartedActivity)
        // Nothing is started and the screen stays open.
        assertFalse(act.isFinishing)
    }

    @Test
    fun withoutTheRecordPermissionRecordDoesNothingAndClosingTheDialogLeaves() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val act = Robolectric.buildActivity(ActivityRecord::class.java).setup().get()
        settle { shadowOf(act).lastRequestedPermission != null }
        val request = shadowOf(act).lastRequestedPermission
        // The denial is passed in by hand, and the screen then keeps its permission dialog.
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle { act.permissionsRequesterDialog != null }

        act.binding.buttonRecord.performClick()
        // Record does nothing without the permission; the status text asks for it instead.
        assertFalse(act.viewModel.state.value.isRecord)
        assertEquals(app.getString(R.string.permission_require), act.binding.statusText.text.toString())
        val fragment = act.supportFragmentManager.findFragmentByTag("CustomDialog") as CustomDialog.CustomDialogFragment
        // Cancelling the permission dialog finishes the screen.
        fragment.requireView().findViewById<View>(R.id.buttonCancel)!!.performClick()
        settle { act.isFinishing }
    }
}
