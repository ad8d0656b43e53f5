/*
 * Checks the audio library against MediaStore rows that mediaAudio inserts. The first tab lists
 * all device audio, the second only the rows marked as music, and the search field filters the
 * lists. A row tap starts ActivityEffects with the row's AudioData passed through a static.
 * Without the read permission, the library requests it on start; permissionDialogAfterADenial
 * answers with a denial and returns the DialogPermissionRequired view, whose two buttons either
 * finish the activity or open the app settings page.
 */
package app.ui.activity

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.AppTestRunner
import app.R
import app.ui.dialogs.DialogPermissionRequired
import app.ui.views.AudioItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import shared.viewsUi.dialogs.CustomDialog

/** Device audio from MediaStore in two tabs, search, a row to the effects editor, the permission dialog. */
@RunWith(AppTestRunner::class)
class ActivityLibraryTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The shown rows, null while the list is hidden for a reload. */
    private fun rows(list: RecyclerView): List<AudioItemView>? =
        if (list.visibility != View.VISIBLE) null
        else (0 until list.childCount).map { list.getChildAt(it) as AudioItemView }

    @After
    fun tearDown() {
        ActivityEffects.audioDataToOpen = null
    }

    @Test
    fun tabsListDeviceAudioSearchFiltersAndARowOpensTheEditor() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // mediaAudio returns the path, which a row tap must pass on as audioDataToOpen.path.
        val song = mediaAudio(app, "song.wav", "Downloads", isMusic = true)
        mediaAudio(app, "memo.wav", "Downloads", isMusic = false)
        val act = Robolectric.buildActivity(ActivityLibrary::class.java).setup().get()
        // The first tab shows both files, music or not.
        settle { rows(act.tab1!!.binding.filesList)?.size == 2 }

        // The query "me" keeps memo and drops song.
        act.binding.fieldSearch.setText("me")
        settle { rows(act.tab1!!.binding.filesList)?.map { it.audioData!!.title } == listOf("memo") }

        act.binding.viewPager.currentItem = 1
        // On the second tab only the row marked as music is listed.
        settle { rows(act.tab2!!.binding.filesList)?.map { it.audioData!!.title } == listOf("song") }
        act.binding.fieldSearch.setText("x")
        // A query that matches nothing empties the list, and clearing the query brings the row
        // back.
        settle { rows(act.tab2!!.binding.filesList)?.isEmpty() == true }
        act.binding.fieldSearch.setText("")
        settle { rows(act.tab2!!.binding.filesList)?.size == 1 }

        // The row's clickable area opens the editor with source "audio".
        rows(act.tab2!!.binding.filesList)!![0].binding.clickable.performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(ActivityEffects::class.java.name, next.component!!.className)
        assertEquals("audio", next.getStringExtra("source"))
        assertEquals(song, ActivityEffects.audioDataToOpen!!.path)
    }

    /** The library after a denied read permission, and the dialog that it shows then. */
    private fun permissionDialogAfterADenial(): Pair<ActivityLibrary, View> {
        // No read permission is granted here, so the library asks for it when it starts.
        val act = Robolectric.buildActivity(ActivityLibrary::class.java).setup().get()
        settle { shadowOf(act).lastRequestedPermission != null }
        val request = shadowOf(act).lastRequestedPermission
        // The denial is delivered by hand, because no system dialog answers the request in a test.
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle { act.supportFragmentManager.findFragmentByTag("CustomDialog") != null }

        val fragment = act.supportFragmentManager.findFragmentByTag("CustomDialog") as CustomDialog.CustomDialogFragment
        // The dialog is found by the "CustomDialog" tag and must belong to
        // DialogPermissionRequired.
        assertTrue(fragment.owner is DialogPermissionRequired)
        return act to fragment.requireView()
    }

    @Test
    fun deniedReadPermissionShowsTheDialogAndClosingItLeaves() {
        val (act, dialog) = permissionDialogAfterADenial()
        dialog.findViewById<View>(R.id.buttonCancel)!!.performClick()
        // Cancelling the dialog finishes the library.
        settle { act.isFinishing }
    }

    @Test
    fun aTapOnYesInThePermissionDialogOpensTheAppSettingsPage() {
        val (act, dialog) = permissionDialogAfterADenial()
        tap(dialog.findViewById<View>(R.id.buttonApply)!!)

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(act).nextStartedActivity.action)
        // Apply opens the app details settings page and leaves the library open.
        assertFalse(act.isFinishing)
    }
}
