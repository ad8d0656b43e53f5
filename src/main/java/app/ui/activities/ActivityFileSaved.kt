/*
 * Shows a single saved audio file, plays it, and lets the user delete it, share it, or set it as a
 * ringtone, notification or alarm sound. The file arrives through the companion's static field set
 * by show(), or from the saved state when the activity is recreated. The content Uri found by
 * Audio.queryByFile decides whether sharing and the sound-setting buttons do anything. The
 * AudioPlayer's callbacks drive the seek bar, the time labels and the play/pause buttons. The
 * player is created in onCreate, paused in onStop and released in onDestroy.
 */
package app.ui.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import app.App
import app.AppSession
import app.R
import app.Utils
import app.databinding.ActivityFileSavedBinding
import app.ui.dialogs.DialogShareWithFriends
import com.p.alleria.storage.audio.Audio
import com.p.alleria.ui_edgetoedge.ActivityEdgeToEdge
import alleria.audio.player.AudioPlayer
import java.io.File
import shared.AppUtils

class ActivityFileSaved: ActivityEdgeToEdge() {

    /**
     * onCreate finishes the activity when this cannot be resolved to an existing file, so the
     * click handlers and callbacks below dereference it with !!.
     */
    var openedFile: File? = null
    /**
     * Null when the media lookup finds no entry, which hides the share button and makes the
     * ringtone, notification and alarm buttons do nothing.
     */
    var openedFileUri: Uri? = null
    /**
     * Set back to null after release, either in onDestroy or after a playback failure in
     * playAudio; tryCreatePlayer builds a new one only while this is null.
     */
    var player: AudioPlayer? = null
    lateinit var binding: ActivityFileSavedBinding
    /**
     * Analytics values copied from the intent extras in onCreate; an absent extra becomes an empty
     * string.
     */
    var source = ""
    var effectType = ""
    var quality = ""

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeHolder in onDestroy.
        App.session.addHolder(this)
        (App.session.inst as? AppSession)?.let {
            it.inActivity(this)
        }

        // The file is handed over through the static field and cleared at once, so only the first
        // instance started after show() gets it. A recreated instance restores it from the saved state.
        openedFile = fileToOpen ?: savedInstanceState?.getString("opened_file")?.let { File(it) }
        fileToOpen = null
        // Both early exits happen before binding is inflated, so nothing on these paths may touch
        // binding.
        if (openedFile == null) {
            finish()
            return
        }
        if (!openedFile!!.exists()) {
            finish()
            return
        }

        binding = ActivityFileSavedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        openedFileUri = Audio.queryByFile(this, openedFile!!)?.contentUri
        Log.e("ActivityFileSaved", "openedFileUri: ${openedFileUri}")

        // Must come after setContentView, because tryCreatePlayer writes to the bound views.
        tryCreatePlayer()

        binding.buttonBack.setOnClickListener {
            // Clears this task's activities, then opens the main screen.
            finishAffinity()
            ActivityMain.show(this)
        }

        binding.title.isSelected = true
        binding.subtitle.isSelected = true

        binding.buttonPlay.setOnClickListener {
            player?.playPause()
        }
        binding.buttonPause.setOnClickListener {
            player?.playPause()
        }
        binding.seekBarPlayer.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Seek bar positions run from 0 to 100, the same scale the progress callback
                // writes, so dividing by 100 gives the fraction passed to setSeek; for example 37
                // becomes 0.37.
                player?.setSeek(seekBar.progress / 100f)
            }
        })

        binding.buttonDelete.setOnClickListener {
            // On success the activity closes because the file is gone; on failure it stays open
            // and shows an error toast.
            Audio.delete(this, openedFile!!.absolutePath) { deleted ->
                if (deleted) {
                    Toast.makeText(this, "Удалено", Toast.LENGTH_SHORT).show()
                    finish()
                }else{
                    Toast.makeText(this, "Ошибка удаления", Toast.LENGTH_SHORT).show()
                }
            }
        }

        binding.buttonShare.visibility = if (openedFileUri == null) View.GONE else View.VISIBLE
        binding.buttonShare.setOnClickListener {
            tryShare()
            AppUtils.event("effect_used", Bundle().apply {
                putString("source", source)
                putString("effect_type", effectType)
                putString("quality", quality)
                putString("used_type", "share")
                putString("used_place", "save")
            })
        }

        // These are read after the listeners are attached, but only click handlers use them, and
        // no click can run before onCreate returns.
        source = intent.extras?.getString("source") ?: ""
        effectType = intent.extras?.getString("effect_type") ?: ""
        quality = intent.extras?.getString("quality") ?: ""

        binding.buttonSetAsRingtone.setOnClickListener {
            // The effect_used event is logged as soon as the request is made, not after the result
            // arrives, so failed attempts are counted too.
            openedFileUri?.let {
                Utils.trySetRingtoneFromUri(this, it) { success ->
                    if (success) binding.buttonSetAsRingtonePressed.setCheck(true, true)
                    Toast.makeText(this, getString(if (success) R.string.set_success else R.string.error), Toast.LENGTH_SHORT).show()
                }

                AppUtils.event("effect_used", Bundle().apply {
                    putString("source", source)
                    putString("effect_type", effectType)
                    putString("quality", quality)
                    putString("used_type", "ringtone")
                    putString("used_place", "save")
                })
            }
        }

        binding.buttonSetAsNotif.setOnClickListener {
            openedFileUri?.let {
                Utils.trySetNotifSoundFromUri(this, it) { success ->
                    if (success) binding.buttonSetAsNotifPressed.setCheck(true, true)
                    Toast.makeText(this, getString(if (success) R.string.set_success else R.string.error), Toast.LENGTH_SHORT).show()
                }

                AppUtils.event("effect_used", Bundle().apply {
                    putString("source", source)
                    putString("effect_type", effectType)
                    putString("quality", quality)
                    putString("used_type", "notification")
                    putString("used_place", "save")
                })
            }
        }

        binding.buttonSetAsAlarm.setOnClickListener {
            openedFileUri?.let {
                Utils.trySetAlarmSoundFromUri(this, it) { success ->
                    if (success) binding.buttonSetAsAlarmPressed.setCheck(true, true)
                    Toast.makeText(this, getString(if (success) R.string.set_success else R.string.error), Toast.LENGTH_SHORT).show()
                }

                AppUtils.event("effect_used", Bundle().apply {
                    putString("source", source)
                    putString("effect_type", effectType)
                    putString("quality", quality)
                    putString("used_type", "alarm")
                    putString("used_place", "save")
                })
            }
        }

        // Starts playback right away, which also fires the track update that fills in the title
        // and duration.
        playAudio(openedFile!!.absolutePath)

        // The share prompt is shown on every onCreate, including when the activity is recreated.
        DialogShareWithFriends(this).let {
            it.setOnButtonPressed {
                tryShare()
                it.tryDismiss()
            }
            it.tryShow(this)
        }
    }

    @SuppressLint("SetTextI18n")
    fun tryCreatePlayer() {
        // Does nothing when a player already exists. Otherwise it puts the UI into its empty state
        // and registers every callback once on the new player.
        if (player == null) {
            player = AudioPlayer(this).also { it.create() }
            binding.title.setText("Трек не выбран")
            binding.seekBarPlayer.progress = 0
            binding.textTotalTime.setText("00:00")
            binding.textCurrentTime.setText("00:00")
            binding.buttonPlay.visibility = View.VISIBLE
            binding.buttonPause.visibility = View.GONE

            player?.setOnTrackUpdateAction {
                // Guards against the player having been set to null by onDestroy or by a playback
                // failure.
                if (player != null) {
                    // Duration is divided by 1000 before formatting, so 95000 becomes 95 seconds.
                    binding.textTotalTime.setText(Utils.getSecondFormattedText(player!!.duration / 1000))

                    if (player!!.trackName != null) {
                        binding.title.setText(player!!.trackName)
                        // The subtitle shows the folder that contains the file, or an empty string
                        // when it has no parent.
                        binding.subtitle.setText(openedFile!!.parentFile?.absolutePath ?: "")
                    } else {
                        binding.title.setText("Трек не выбран")
                        binding.subtitle.setText("")
                    }
                }
            }

            player?.setOnProgressUpdateAction { progress ->
                runOnUiThread {
                    // The fraction is scaled to the 0 to 100 seek bar range, so 0.425 becomes 42.
                    binding.seekBarPlayer.progress = (progress * 100).toInt()
                    if (player != null) {
                        binding.textCurrentTime.setText(Utils.getSecondFormattedText(player!!.progress / 1000))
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

    fun tryShare() {
        // Does nothing when no content Uri was found.
        openedFileUri?.let {
            Utils.shareAudioUri(this, it, "Эффект применен с помощью \"${getString(app.R.string.app_name)}\": https://play.google.com/store/apps/details?id=${packageName}")
        }
    }

    fun playAudio(path: String) {
        try {
            tryCreatePlayer()
            // Pauses before setSource so the current track is stopped before the source is
            // switched.
            player?.pause()
            player?.setSource(path)
            player?.play()
        } catch (e: Exception) {
            // Any failure releases and drops the player, so the next playAudio call starts from a
            // fresh instance.
            player?.release()
            player = null
            Toast.makeText(this, "playing audio error. ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is the key that onCreate reads back when the static field is empty.
        openedFile?.let { outState.putString("opened_file", it.absolutePath) }
    }

    override fun onStop() {
        super.onStop()
        // Playback pauses whenever the screen is no longer visible.
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        App.session.removeHolder(this)
        player?.pause()
        // After release the field is cleared so no callback or handler can use the released
        // player.
        player?.release()
        player = null
    }

    companion object {
        // Picked up and cleared by the next created instance in onCreate
        var fileToOpen: File? = null
        fun show(context: Context, fileToOpen: File, bundle: Bundle) {
            // Must be set before startActivity, because the new instance reads the field in
            // onCreate; the bundle's extras supply the analytics values.
            this.fileToOpen = fileToOpen
            context.startActivity(Intent(context, ActivityFileSaved::class.java).apply {
                putExtras(bundle)
            })
        }
    }
}
