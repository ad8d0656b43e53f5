/*
 * Shows two tabs of audio tracks that share one audio player, with a bottom bar for play/pause,
 * seeking and track time. Each tab fragment reports track taps and menu taps through callbacks set
 * when the pager builds it. A tap plays or toggles the track through the player and highlights it
 * only in the tab it came from. A menu tap opens an item dialog whose actions can set the track as
 * a system sound, share it or delete it. On first launch, a step-by-step tutorial overlay is shown
 * until a preference flag is saved.
 */
package app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import app.R
import app.Utils
import app.databinding.ActivityMyStudioBinding
import app.ui.dialogs.DialogAudioItemMenu
import app.ui.fragments.FragmentMyStudioTab1
import app.ui.fragments.FragmentMyStudioTab2

import com.google.android.material.tabs.TabLayoutMediator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import shared.SharedApp
import shared.audio.player.AudioPlayer
import shared.storage.audio.Audio
import shared.storage.audio.AudioData
import shared.utils.applyDayNightTheme
import shared.utils.event
import shared.viewsUi.edgetoedge.ActivityEdgeToEdge
import shared.viewsUi.lists.UniversalTabsAdapter

class ActivityMyStudio : ActivityEdgeToEdge()  {

    lateinit var binding: ActivityMyStudioBinding

    /**
     * Set only while the matching fragment is attached and cleared on detach, so they are null
     * whenever that page does not exist; every use goes through ?.
     */
    var tab1: FragmentMyStudioTab1? = null
    var tab2: FragmentMyStudioTab2? = null

    /**
     * Created lazily by tryCreatePlayer. It is released and set to null on destroy or after a
     * playback error, so the next playAudio builds a fresh one.
     */
    var player: AudioPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDayNightTheme()
        SharedApp.session.addHolderWithLifecycle(this, lifecycle)

        binding = ActivityMyStudioBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.buttonBack.setOnClickListener {
            finish()
        }

        // Creating the player here also resets the bar to its "not selected" state with 00:00
        // times before any track is chosen.
        tryCreatePlayer()
        // Play and pause both toggle, and only one of the two buttons is visible at a time, as
        // switched by the player's play and pause actions.
        binding.buttonPlay.setOnClickListener {
            player?.playPause()
        }
        binding.buttonPause.setOnClickListener {
            player?.playPause()
        }

        binding.seekBarPlayer.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) { }
            override fun onStartTrackingTouch(seekBar: SeekBar) { }
            // Seeking happens only when the finger lifts. The progress callback writes
            // seekBar.progress constantly and fires onProgressChanged, which therefore never
            // causes a seek. Progress 50 gives setSeek(0.5), the inverse of the progress * 100
            // written below.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                player?.setSeek(seekBar.progress / 100f)
            }
        })

        // Two pages: position 0 builds the tab 1 fragment and any other position builds the tab 2
        // fragment.
        binding.viewPager.adapter = UniversalTabsAdapter(this, 2) { pos ->
            if(pos == 0) FragmentMyStudioTab1().apply {
                onTrackClickedAction = { audioData ->
                    if(audioData != null) {
                        player?.let {
                            // Tapping the track that is already loaded toggles play/pause instead
                            // of restarting it. A different track, or no player at all, goes
                            // through playAudio and starts from the beginning.
                            if(it.isSource(audioData.path)) {
                                it.playPause()
                            }
                            else {
                                playAudio(audioData.path)
                            }
                        } ?: playAudio(audioData.path)
                        // Highlights the track in this tab and clears the selection in the other,
                        // so at most one tab shows a selected track.
                        tab1?.selectTrack(audioData.path)
                        tab2?.selectTrack(null)
                    }
                }
                onTrackMenuClickedAction = { audioData ->
                    showTrackItemDialog(audioData, 1)
                }
                onAttachAction = { tab1 = this }
                // The equality check keeps an old fragment that detaches after a newer instance
                // has attached from clearing the newer reference.
                onDetachAction = { if(tab1 == this) tab1 = null }
            }
            else FragmentMyStudioTab2().apply {
                onTrackClickedAction = { audioData ->
                    if(audioData != null) {
                        player?.let {
                            if(it.isSource(audioData.path)) {
                                it.playPause()
                            }
                            else {
                                playAudio(audioData.path)
                            }
                        } ?: playAudio(audioData.path)
                        tab1?.selectTrack(null)
                        tab2?.selectTrack(audioData.path)
                    }
                }
                onTrackMenuClickedAction = { audioData ->
                    showTrackItemDialog(audioData, 2)
                }
                onAttachAction = { tab2 = this }
                onDetachAction = { if(tab2 == this) tab2 = null }
            }
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, pos ->
            if(pos == 0) tab.text = getString(R.string.active_effect)
            if(pos == 1) tab.text = getString(R.string.my_records)
        }.attach()

        // The tutorial runs until tutorialDone stores the flag. Setting onTutorialEnd to an empty
        // lambda means nothing extra happens when it finishes.
        if (!getSharedPreferences("tutorial", MODE_PRIVATE).getBoolean("isTutorial3Done", false)) {
            tutorial()
            onTutorialEnd = {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback is paused before the player is released and dropped.
        player?.pause()
        player?.release()
        player = null
    }

    override fun onStop() {
        super.onStop()
        // Only pauses, keeping the player and its loaded track for when the screen returns.
        player?.pause()
    }

    /**
     * Makes sure a player exists, stops the current playback, loads the new path and plays it. Any
     * exception releases and nulls the player so that the next call starts clean, and the message
     * is shown in a toast.
     */
    fun playAudio(path: String) {
        try {
            tryCreatePlayer()
            player?.pause()
            player?.setSource(path)
            player?.play()
        }
        catch (ex: Exception) {
            player?.release()
            player = null
            Toast.makeText(this, "playing audio error. ${ex.localizedMessage}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Menu indexes: 0 opens effects, 1 sets the ringtone, 2 the notification sound, 3 the alarm, 4
     * shares and 5 deletes. The tab argument chooses the share wording and which list is refreshed
     * after a delete.
     */
    fun showTrackItemDialog(audioData: AudioData?, tab: Int) {
        val dialog = DialogAudioItemMenu(this)

        dialog.onMenuItemClickedAction = { item ->
            if(item == 0) {
                // Unlike the other items, this one needs no uri check and passes audioData even
                // when it is null.
                ActivityEffects.show(this, "studio", audioData)
            }
            if(item == 1 && audioData?.uri != null) {
                Utils.trySetRingtoneFromUri(this, audioData.uri!!) {
                    if(it)
                        Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show()
                    else
                        Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
                }

                val bundle = Bundle()
                bundle.putString("used_type", "ringtone")
                bundle.putString("used_place", "studio")
                // Records an analytics event naming the action type and the screen it came from.
                // The same pattern repeats for each action below.
                event("effect_used", bundle)
            }
            if(item == 2 && audioData?.uri != null) {
                Utils.trySetNotifSoundFromUri(this, audioData.uri!!) {
                    if(it)
                        Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show()
                    else
                        Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
                }

                val bundle = Bundle()
                bundle.putString("used_type", "notification")
                bundle.putString("used_place", "studio")
                event("effect_used", bundle)
            }
            if(item == 3 && audioData?.uri != null) {
                Utils.trySetAlarmSoundFromUri(this, audioData.uri!!) {
                    if(it)
                        Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show()
                    else
                        Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
                }

                val bundle = Bundle()
                bundle.putString("used_type", "alarm")
                bundle.putString("used_place", "studio")
                event("effect_used", bundle)
            }
            if(item == 4 && audioData?.uri != null) {
                // Tab 1 tracks are described as having an effect applied and tab 2 tracks as
                // recordings. Either text is followed by the app name and the store page for this
                // package.
                val message = if(tab == 1) getString(R.string.effect_applied_with) + " \"${getString(R.string.app_name)}\": https://play.google.com/store/apps/details?id=$packageName"
                else getString(R.string.recorded_with) + " \"${getString(R.string.app_name)}\": https://play.google.com/store/apps/details?id=$packageName"
                Utils.shareAudioUri(this, audioData.uri!!, message)

                val bundle = Bundle()
                bundle.putString("used_type", "share")
                bundle.putString("used_place", "studio")
                event("effect_used", bundle)
            }
            if(item == 5 && audioData?.uri != null) {
                // The delete runs in the activity's lifecycle scope, so it is cancelled if the
                // activity is destroyed. The toast and the refresh of the originating tab's list
                // are done on the main dispatcher.
                lifecycleScope.launch {
                    val isSuccess = Audio.deleteAudio(this@ActivityMyStudio, audioData.path)
                    withContext(Dispatchers.Main) {
                        if(isSuccess) Toast.makeText(this@ActivityMyStudio, getString(R.string.deleted), Toast.LENGTH_SHORT).show()
                        else Toast.makeText(this@ActivityMyStudio, getString(R.string.delete_failed), Toast.LENGTH_SHORT).show()

                        if(tab == 1)
                            tab1?.updateListDelayed()
                        else
                            tab2?.updateListDelayed()
                    }
                }
            }
            dialog.tryDismiss()
        }

        dialog.tryShow(this)
    }

    /**
     * Does nothing while a player exists, so the callbacks below are registered once for each
     * player instance.
     */
    fun tryCreatePlayer() {
        if(player == null) {
            player = AudioPlayer(this)
            player?.create()
            binding.textTrackName.text = getString(R.string.track_not_selected)
            binding.seekBarPlayer.progress = 0
            binding.textTotalTime.text = "00:00"
            binding.textCurrentTime.text = "00:00"

            binding.buttonPlay.visibility = View.VISIBLE
            binding.buttonPause.visibility = View.GONE

            player?.setOnTrackUpdateAction {
                player?.let {
                    // Duration is in milliseconds and is shown in seconds; for example, 125000
                    // becomes 125 before formatting.
                    binding.textTotalTime.text = Utils.getSecondFormattedText(it.duration / 1000)
                    if(it.trackName != null)
                        binding.textTrackName.text = it.trackName
                    else
                        binding.textTrackName.text = getString(R.string.track_not_selected)
                }
            }
            player?.setOnProgressUpdateAction { progress ->
                runOnUiThread {
                    binding.seekBarPlayer.progress = (progress * 100).toInt()
                    player?.let {
                        binding.textCurrentTime.text = Utils.getSecondFormattedText(it.progress / 1000)
                    }
                }
            }
            player?.setOnPlayAction {
                binding.buttonPlay.visibility = View.GONE
                binding.buttonPause.visibility = View.VISIBLE
            }
            player?.setOnPauseAction {
                binding.buttonPlay.visibility = View.VISIBLE
                binding.buttonPause.visibility = View.GONE
            }
        }
    }

    /**
     * Invoked once the last tutorial step has passed.
     */
    var onTutorialEnd: (() -> Unit)? = null

    /**
     * Step 1 uncovers tab 1, step 2 uncovers tab 2, and any later value ends the tutorial.
     */
    var tutorialState = 1

    fun tutorial() {
        binding.shadeBackgroundBottom.visibility = View.VISIBLE
        binding.shadeBackgroundHeader.visibility = View.VISIBLE
        binding.clickableTutorialNext.visibility = View.VISIBLE
        binding.tutorialTextContainer.visibility = View.VISIBLE
        // Each tap on the overlay advances one step and redraws it.
        binding.clickableTutorialNext.setOnClickListener { tutorialState++; tutorialState() }
        tutorialState = 1
        tutorialState()
    }

    fun tutorialDone() {
        binding.shadeBackgroundBottom.visibility = View.GONE
        binding.shadeBackgroundHeader.visibility = View.GONE
        binding.shadeBackgroundTab1.visibility = View.GONE
        binding.shadeBackgroundTab2.visibility = View.GONE

        binding.clickableTutorialNext.visibility = View.GONE
        binding.tutorialTextContainer.visibility = View.GONE
        // commit writes synchronously, so the flag is stored before onTutorialEnd runs.
        getSharedPreferences("tutorial", MODE_PRIVATE).edit().putBoolean("isTutorial3Done", true).commit()
        onTutorialEnd?.invoke()
    }

    /**
     * Both tab shades are shown first, and then the current step's tab is made INVISIBLE so that
     * exactly one tab shows through. On step 3, tutorialDone hides all the shades.
     */
    fun tutorialState() {
        binding.shadeBackgroundTab1.visibility = View.VISIBLE
        binding.shadeBackgroundTab2.visibility = View.VISIBLE
        when(tutorialState) {
            1 -> { binding.shadeBackgroundTab1.visibility = View.INVISIBLE; binding.tutorialText.text = getString(R.string.tutorial3_text1) }
            2 -> { binding.shadeBackgroundTab2.visibility = View.INVISIBLE; binding.tutorialText.text = getString(R.string.tutorial3_text2) }
            else -> tutorialDone()
        }
    }

    companion object {
        /**
         * Starts this screen from any context.
         */
        fun show(context: Context) = context.startActivity(Intent(context, ActivityMyStudio::class.java))
    }

}
