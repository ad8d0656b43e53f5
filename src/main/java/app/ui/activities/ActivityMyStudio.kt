/*
 * Hosts a two-tab list of audio tracks with one shared bottom player, a per-track action menu and
 * a first-run tutorial overlay. Each tab fragment reports clicks through callbacks; the activity
 * either toggles playback or loads a new source, then tells both tabs which path to highlight. The
 * player is created lazily by tryCreatePlayer, dropped to null on a playback error and released in
 * onDestroy. The tutorial is a counter advanced by taps on an overlay, and while it is unfinished
 * the native ad load waits until the tutorial ends.
 */
package app.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import app.App
import app.R
import app.Utils
import app.databinding.ActivityMyStudioBinding
import app.ui.dialogs.DialogAudioItemMenu
import app.ui.fragments.FragmentMyStudioTab1
import app.ui.fragments.FragmentMyStudioTab2

import com.google.android.material.tabs.TabLayoutMediator
import com.p.alleria.storage.audio.Audio
import com.p.alleria.storage.audio.AudioData
import com.p.alleria.ui_edgetoedge.ActivityEdgeToEdge
import com.p.alleria.ui_lists.UniversalTabsAdapter

import alleria.audio.player.AudioPlayer

import shared.AppUtils

class ActivityMyStudio : ActivityEdgeToEdge() {

    lateinit var binding : ActivityMyStudioBinding
    /**
     * Null until tryCreatePlayer runs, and set back to null after a playback exception or in
     * onDestroy, so every use goes through a safe call.
     */
    var player : AudioPlayer? = null

    /**
     * Set by each fragment's attach callback and cleared on detach only if still the same
     * instance, so a late detach of an old fragment cannot wipe the reference to a newer one.
     */
    var tab1 : FragmentMyStudioTab1? = null
    var tab2 : FragmentMyStudioTab2? = null

    /**
     * Steps 1 and 2 show tutorial pages; any higher value ends the tutorial in tutorialState.
     */
    var tutorialState = 1
    /**
     * Invoked once from tutorialDone; onCreate sets it only when the tutorial is shown.
     */
    var onTutorialEnd : (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with removeHolder in onDestroy.
        App.session.addHolder(this)
        App.session.inst?.inActivity(this)

        binding = ActivityMyStudioBinding.inflate(layoutInflater)
        setContentView(binding.root)


        binding.buttonBack.setOnClickListener {
            finish()
        }

        // Must run after binding is inflated, because creation writes the initial labels and
        // button visibility into the bound views.
        tryCreatePlayer()

        // Play and pause buttons both toggle; which one is visible is switched by the player's
        // play and pause callbacks.
        binding.buttonPlay.setOnClickListener {
            player?.playPause()
        }

        binding.buttonPause.setOnClickListener {
            player?.playPause()
        }

        binding.seekBarPlayer.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // The seek is applied only when the drag ends, never during it; for example progress
            // 45 becomes 0.45.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // seek bar runs 0..100, player expects a 0..1 fraction
                player?.setSeek(seekBar.progress / 100f)
            }

        })

        // The factory gets the page position: 0 builds the first tab, any other position the
        // second, and both wire the same callbacks mirrored for their own tab.
        binding.viewPager.adapter = UniversalTabsAdapter(this, 2){
            if(it == 0) {
                return@UniversalTabsAdapter FragmentMyStudioTab1().apply {
                    setOnTrackClickedAction {
                        it?.let {track ->
                            if (player?.isSource(track.path) == true) {
                                player?.playPause()
                            } else {
                                playAudio(track.path)
                            }
                            tab1?.selectTrack(track.path)
                            tab2?.selectTrack(null)
                        }
                    }
                    setOnTrackMenuClickedAction {
                        showTrackItemDialog(it, 1)
                    }
                    setOnAttachAction {
                        tab1 = this
                    }
                    setOnDetachAction {
                        if(tab1 == this){
                            tab1 = null
                        }
                    }
                }
            }
            FragmentMyStudioTab2().apply {
                setOnTrackClickedAction {
                    it?.let {track ->
                        if (player?.isSource(track.path) == true) {
                            player?.playPause()
                        } else {
                            playAudio(track.path)
                        }
                        tab1?.selectTrack(null)
                        tab2?.selectTrack(track.path)
                    }
                }
                setOnTrackMenuClickedAction {
                    showTrackItemDialog(it, 2)
                }
                setOnAttachAction {
                    tab2 = this
                }
                setOnDetachAction {
                    if(tab2 == this){
                        tab2 = null
                    }
                }
            }
        }

        // Titles follow the same position order as the adapter above.
        TabLayoutMediator(binding.tabLayout, binding.viewPager){ tab, position ->
            if(position == 0) {
                tab.text = getString(R.string.active_effect)
            }
            if(position == 1) {
                tab.text = getString(R.string.my_records)
            }
        }.attach()


        // A missing flag reads as false, so the tutorial runs on first visit and the ad loads only
        // when it ends; otherwise the ad load is posted 200 ms later on the main thread.
        if(
            !getSharedPreferences("tutorial", Context.MODE_PRIVATE).getBoolean("isTutorial3Done", false)
        ){
            tutorial()
            this.onTutorialEnd = {
                binding.adNativeLayout.tryLoad()
            }
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                binding.adNativeLayout.tryLoad()
            }, 200L)
        }
    }

    // menu items: 0 effects, 1 ringtone, 2 notification, 3 alarm, 4 share, 5 delete
    fun showTrackItemDialog(audioData: AudioData?, tab : Int){
        // The tab argument picks the share message wording and which list is refreshed after a
        // delete. Actions 1 to 5 run only when audioData and its contentUri are both non-null;
        // action 0 passes audioData even if null. Every chosen item ends by dismissing the dialog.
        val menu = DialogAudioItemMenu(this).apply {
            this.setOnMenuItemClickedAction {
                when(it){
                    0 -> {
                        ActivityEffects.show(this@ActivityMyStudio, "studio", audioData)
                    }
                    1 -> {
                        // The toast comes from the result callback, while the analytics event is
                        // logged right after the request is issued, whatever isSuccess turns out
                        // to be.
                        audioData?.contentUri?.let { uri ->
                            audioData?.let { data ->
                                Utils.trySetRingtoneFromUri(this@ActivityMyStudio, uri){ isSuccess ->
                                    Toast.makeText(
                                        this@ActivityMyStudio,
                                        if(isSuccess) getString(R.string.set_success) else getString(
                                            R.string.error
                                        ), Toast.LENGTH_SHORT).show()
                                }
                                Bundle().apply {
                                    putString("used_type", "ringtone")
                                    putString("used_place", "studio")
                                }.let {
                                    AppUtils.event("effect_used", it)
                                }
                            }
                        }
                    }
                    2 -> {
                        // Same pattern as the ringtone action, with the notification setter and
                        // event type.
                        audioData?.contentUri?.let { uri ->
                            audioData?.let { data ->
                                Utils.trySetNotifSoundFromUri(this@ActivityMyStudio, uri){ isSuccess ->
                                    Toast.makeText(
                                        this@ActivityMyStudio,
                                        if(isSuccess) getString(R.string.set_success) else getString(
                                            R.string.error
                                        ), Toast.LENGTH_SHORT).show()
                                }
                                Bundle().apply {
                                    putString("used_type", "notification")
                                    putString("used_place", "studio")
                                }.let {
                                    AppUtils.event("effect_used", it)
                                }
                            }
                        }
                    }
                    3 -> {
                        // Same pattern again for the alarm sound.
                        audioData?.contentUri?.let { uri ->
                            audioData?.let { data ->
                                Utils.trySetAlarmSoundFromUri(this@ActivityMyStudio, uri){ isSuccess ->
                                    Toast.makeText(
                                        this@ActivityMyStudio,
                                        if(isSuccess) getString(R.string.set_success) else getString(
                                            R.string.error
                                        ), Toast.LENGTH_SHORT).show()
                                }
                                Bundle().apply {
                                    putString("used_type", "alarm")
                                    putString("used_place", "studio")
                                }.let {
                                    AppUtils.event("effect_used", it)
                                }
                            }
                        }
                    }
                    4 -> {
                        // Tab 1 items get the applied-effect wording and others the recorded
                        // wording; both append the app name and a store link built from
                        // packageName.
                        audioData?.contentUri?.let { uri ->
                            audioData?.let { data ->
                                val message = if(tab == 1) getString(R.string.effect_applied_with) + " \"" + getString(R.string.app_name) + "\": https://play.google.com/store/apps/details?id=$packageName" else getString(R.string.recorded_with) + " \"" + getString(R.string.app_name) + "\": https://play.google.com/store/apps/details?id=$packageName"
                                Utils.shareAudioUri(this@ActivityMyStudio, uri, message)
                                Bundle().apply {
                                    putString("used_type", "share")
                                    putString("used_place", "studio")
                                }.let {
                                    AppUtils.event("effect_used", it)
                                }
                            }
                        }
                    }
                    5 -> {
                        // The uri only gates the action; deletion itself uses data.path. The list
                        // of the originating tab is refreshed after the callback whether or not
                        // the delete succeeded.
                        audioData?.contentUri?.let { uri ->
                            audioData?.let { data ->
                                Audio.delete(this@ActivityMyStudio, data.path){ isSuccess ->
                                    if(isSuccess){
                                        Toast.makeText(this@ActivityMyStudio, getString(R.string.deleted), Toast.LENGTH_SHORT).show()
                                    } else {
                                        Toast.makeText(this@ActivityMyStudio, getString(R.string.delete_failed), Toast.LENGTH_SHORT).show()
                                    }
                                    if(tab == 1){
                                        tab1?.updateListDelayed()
                                    } else {
                                        tab2?.updateListDelayed()
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs after any item, including indexes with no branch.
                tryDismiss()
            }
        }
        menu.tryShow(this@ActivityMyStudio)
    }

    fun tryCreatePlayer(){
        // Guard keeps a single player; the labels and buttons are reset only when a new one is
        // made, so a live player's display is left alone.
        if(player == null) {
            player = AudioPlayer(this)
            player?.create()

            binding.textTrackName.text = getString(R.string.track_not_selected)
            binding.seekBarPlayer.progress = 0
            binding.textTotalTime.text = "00:00"
            binding.textCurrentTime.text = "00:00"
            binding.buttonPlay.visibility = View.VISIBLE
            binding.buttonPause.visibility = View.GONE

            // Duration is in milliseconds and divided to whole seconds before formatting, for
            // example 185000 becomes 185.
            player?.setOnTrackUpdateAction {
                player?.let { player ->
                    binding.textTotalTime.text =
                        Utils.getSecondFormattedText(player.duration / 1000)
                    if (player.getTrackName() != null) {
                        binding.textTrackName.text = player.getTrackName()
                    } else {
                        binding.textTrackName.text = getString(R.string.track_not_selected)
                    }
                }
            }

            // The update is posted to the UI thread before touching views. The fraction is scaled
            // to the bar's 0..100 range and truncated, so 0.376 gives 37; the elapsed label uses
            // milliseconds divided to seconds.
            player?.setOnProgressUpdateAction {
                runOnUiThread {
                    binding.seekBarPlayer.progress = (it * 100).toInt()
                    player?.let {
                        binding.textCurrentTime.text =
                            Utils.getSecondFormattedText(it.progress / 1000)
                    }
                }
            }

            // Swaps visibility so only the pause button shows while playing.
            player?.setOnPlayAction {
                binding.buttonPlay.visibility = View.GONE
                binding.buttonPause.visibility = View.VISIBLE
            }

            // Reverse of the play action.
            player?.setOnPauseAction {
                binding.buttonPlay.visibility = View.VISIBLE
                binding.buttonPause.visibility = View.GONE
            }
        }
    }

    /**
     * Pauses before swapping the source, then plays the new path. Any exception releases the
     * player and sets it to null, so the next call builds a fresh one through tryCreatePlayer, and
     * the error text is shown in a toast.
     */
    fun playAudio(path : String) {
        try {
            tryCreatePlayer()
            player?.pause()
            player?.setSource(path)
            player?.play()
        } catch (e: Exception){
            player?.release()
            player = null
            Toast.makeText(this, "playing audio error. " + e.localizedMessage, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Pauses only; the player is kept so playback can resume after the activity returns.
     */
    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    /**
     * Releases the player and drops the reference after leaving the session.
     */
    override fun onDestroy() {
        super.onDestroy()
        App.session.removeHolder(this)
        player?.pause()
        player?.release()
        player = null
    }

    /**
     * Shows the overlays and wires the next tap to advance the counter; the counter is reset to 1
     * before the first page is drawn, so a repeated call starts over.
     */
    fun tutorial(){
        binding.shadeBackgroundBottom.visibility = View.VISIBLE
        binding.shadeBackgroundHeader.visibility = View.VISIBLE
        binding.clickableTutorialNext.visibility = View.VISIBLE
        binding.clickableTutorialNext.setOnClickListener {
            tutorialState ++
            tutorialState()
        }
        binding.tutorialTextContainer.visibility = View.VISIBLE
        tutorialState = 1

        tutorialState()
    }

    /**
     * Both tab shades are shown first, then the active step's shade is made INVISIBLE, which keeps
     * its layout space while revealing that tab. A third tap reaches the else branch and finishes.
     */
    fun tutorialState() {
        binding.shadeBackgroundTab1.visibility = View.VISIBLE
        binding.shadeBackgroundTab2.visibility = View.VISIBLE
        when(tutorialState) {
            1 -> {
                binding.shadeBackgroundTab1.visibility = View.INVISIBLE
                binding.tutorialText.setText(R.string.tutorial3_text1)
            }
            2 ->{
                binding.shadeBackgroundTab2.visibility = View.INVISIBLE
                binding.tutorialText.setText(R.string.tutorial3_text2)
            }
            else -> {
                tutorialDone()
            }
        }
    }

    /**
     * Hides every overlay, including the tap target, so no further steps run. commit writes the
     * flag synchronously before onTutorialEnd fires, and the tutorial is skipped on later visits.
     */
    fun tutorialDone(){
        binding.shadeBackgroundBottom.visibility = View.GONE
        binding.shadeBackgroundHeader.visibility = View.GONE
        binding.shadeBackgroundTab1.visibility = View.GONE
        binding.shadeBackgroundTab2.visibility = View.GONE
        binding.clickableTutorialNext.visibility = View.GONE
        binding.tutorialTextContainer.visibility = View.GONE
        getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("isTutorial3Done", true).commit()
        onTutorialEnd?.invoke()
    }

    companion object{

        /**
         * Starts the activity with a plain intent and no extras.
         */
        fun show(context: Context){
            context.startActivity(Intent(context, ActivityMyStudio::class.java))
        }

    }

}
