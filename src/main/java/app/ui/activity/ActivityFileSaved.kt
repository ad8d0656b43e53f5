/*
 * Shows an audio file that was just saved, plays it, and lets the user delete it, share it, or set
 * it as the ringtone, notification or alarm sound. Callers pass the file and an optional content
 * Uri through static fields set by show(). onCreate takes them once, clears them, and reads them
 * back from saved state after recreation. The player is built lazily in tryCreatePlayer, which
 * binds its callbacks to views, so the binding must be inflated first. Share and the three sound
 * setters need a Uri and log an "effect_used" event using analytics extras from the launch intent.
 */
package app.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import app.App
import app.R
import app.Utils
import app.databinding.ActivityFileSavedBinding
import app.ui.dialogs.DialogShareWithFriends

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import shared.SharedApp
import shared.audio.player.AudioPlayer
import shared.storage.audio.Audio
import shared.utils.applyDayNightTheme
import shared.utils.event
import shared.viewsUi.edgetoedge.ActivityEdgeToEdge

class ActivityFileSaved : ActivityEdgeToEdge() {
	/**
	 * Must point to an existing file, or onCreate finishes early. The later !! uses rely on this
	 * check.
	 */
	var openedFile: File? = null
	/**
	 * Comes from the caller, from saved state, or from a lookup by file. While it is null, share
	 * is hidden, the sound setters do nothing and delete falls back to the file path.
	 */
	var openedFileUri: Uri? = null
	var player: AudioPlayer? = null
	lateinit var binding: ActivityFileSavedBinding

	/**
	 * Filled from intent extras in initViews and read only when a button is clicked. Missing
	 * extras become empty strings.
	 */
	var source: String = ""
	var effectType: String = ""
	var quality: String = ""

	companion object {
		/**
		 * These fields hold one pending hand-off. A second show() before onCreate runs overwrites
		 * the first.
		 */
		var fileToOpen: File? = null
		var uriToOpen: Uri? = null

		fun show(context: Context, fileToOpen: File, uriToOpen: Uri?, bundle: Bundle) {
			ActivityFileSaved.fileToOpen = fileToOpen
			ActivityFileSaved.uriToOpen = uriToOpen
			val intent = Intent(context, ActivityFileSaved::class.java)
			// extras carry the analytics fields read in onCreate
			intent.putExtras(bundle)
			context.startActivity(intent)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		applyDayNightTheme(this)
		SharedApp.session.addHolderWithLifecycle(this, lifecycle)

		// Each hand-off is consumed once and then cleared. If the activity is recreated later,
		// both are restored from the saved state.
		openedFile = fileToOpen ?: savedInstanceState?.getString("opened_file")?.let { File(it) }
		fileToOpen = null

		openedFileUri = uriToOpen ?: savedInstanceState?.getString("opened_file_uri")?.let { Uri.parse(it) }
		uriToOpen = null

		// Finishing here happens before binding is inflated. Nothing below may run in that case,
		// and onDestroy only touches the player, which is still null.
		if (openedFile == null || !openedFile!!.exists()) {
			finish(); return
		}

		binding = ActivityFileSavedBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// Audio.queryByFile may also return nothing, and then the Uri stays null.
		if (openedFileUri == null) {
			openedFileUri = Audio.queryByFile(this, openedFile!!)?.uri
		}
		Log.e("ActivityFileSaved", "openedFileUri: $openedFileUri")

		// playAudio calls tryCreatePlayer again, but that call does nothing once the player
		// exists.
		tryCreatePlayer()
		initViews()

		playAudio(openedFile!!.absolutePath)
		tryShowDialogs()
	}

	private fun tryShowDialogs() {
		val dialogShareWithFriends = DialogShareWithFriends(this)
		dialogShareWithFriends.onButtonPressed = {
			tryShare()
			dialogShareWithFriends.tryDismiss()
		}
		dialogShareWithFriends.tryShow(this)
		App.sessionInst()?.tryShowPaywallOrRateAfterSave(this)
	}

	@SuppressLint("SetTextI18n")
	private fun initViews() {
		binding.buttonBack.setOnClickListener {
			finishAffinity()
			ActivityMain.show(this)
		}
		binding.title.isSelected = true
		binding.subtitle.isSelected = true

		//player
		binding.buttonPlay.setOnClickListener {
			player?.playPause()
		}
		binding.buttonPause.setOnClickListener {
			player?.playPause()
		}
		binding.seekBarPlayer.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
			override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

			override fun onStartTrackingTouch(seekBar: SeekBar) {}

			override fun onStopTrackingTouch(seekBar: SeekBar) {
				// The seek bar is treated as 0..100 and turned into a fraction, so progress 25
				// seeks to 0.25. Seeking happens only when the finger lifts, not on every drag
				// step.
				player?.setSeek((seekBar.progress / 100f))
			}
		})

		//delete
		binding.buttonDelete.setOnClickListener {
			lifecycleScope.launch(Dispatchers.IO) {
				// Deletes by Uri when one is known, otherwise by absolute path.
				val isSuccess = if (openedFileUri == null) {
					Audio.deleteAudio(this@ActivityFileSaved, openedFile!!.absolutePath)
				}
				else {
					Audio.deleteAudio(this@ActivityFileSaved, openedFileUri!!)
				}

				// The toast and finish() must run on the main thread, so the result is posted back
				// from the IO coroutine.
				withContext(Dispatchers.Main) {
					if (isSuccess) {
						Toast.makeText(this@ActivityFileSaved, getString(R.string.deleted), Toast.LENGTH_SHORT)
							.show()
						finish()
					}
					else Toast.makeText(this@ActivityFileSaved, getString(R.string.delete_failed), Toast.LENGTH_SHORT)
						.show()
				}
			}
		}

		//share
		binding.buttonShare.visibility = if (openedFileUri == null) View.GONE else View.VISIBLE
		binding.buttonShare.setOnClickListener {
			tryShare()
			val bundle = Bundle().apply {
				putString("source", source)
				putString("effect_type", effectType)
				putString("quality", quality)
				putString("used_type", "share")
				putString("used_place", "save")
			}
			event("effect_used", bundle)
		}

		// Reading these after the listeners are set is fine, because the listeners read the fields
		// only when clicked.
		source = intent.extras?.getString("source") ?: ""
		effectType = intent.extras?.getString("effect_type") ?: ""
		quality = intent.extras?.getString("quality") ?: ""

		//ringtone
		binding.buttonSetAsRingtone.setOnClickListener {
			if(openedFileUri != null) {
				// The result callback only updates the pressed state and the toast. The event
				// below is logged right after the call, whatever the outcome.
				Utils.trySetRingtoneFromUri(this, openedFileUri!!) { success ->
					if (success) binding.buttonSetAsRingtonePressed.setCheck(true, true)
					Toast.makeText(this, getString(if (success) R.string.set_success else R.string.error), Toast.LENGTH_SHORT).show()
				}
				val bundle = Bundle().apply {
					putString("source", source)
					putString("effect_type", effectType)
					putString("quality", quality)
					putString("used_type", "ringtone")
					putString("used_place", "save")
				}
				event("effect_used", bundle)
			}
		}

		//notif
		binding.buttonSetAsNotif.setOnClickListener {
			if(openedFileUri != null) {
				// Follows the same pattern as the ringtone button, with used_type "notification".
				Utils.trySetNotifSoundFromUri(this, openedFileUri!!) { success ->
					if (success) binding.buttonSetAsNotifPressed.setCheck(true, true)
					Toast.makeText(this, getString(if (success) R.string.set_success else R.string.error), Toast.LENGTH_SHORT).show()
				}
				val bundle = Bundle().apply {
					putString("source", source)
					putString("effect_type", effectType)
					putString("quality", quality)
					putString("used_type", "notification")
					putString("used_place", "save")
				}
				event("effect_used", bundle)
			}
		}

		//alarm
		binding.buttonSetAsAlarm.setOnClickListener {
			if(openedFileUri != null) {
				// Follows the same pattern as the ringtone button, with used_type "alarm".
				Utils.trySetAlarmSoundFromUri(this, openedFileUri!!) { success ->
					if (success) binding.buttonSetAsAlarmPressed.setCheck(true, true)
					Toast.makeText(this, getString(if (success) R.string.set_success else R.string.error), Toast.LENGTH_SHORT).show()
				}
				val bundle = Bundle().apply {
					putString("source", source)
					putString("effect_type", effectType)
					putString("quality", quality)
					putString("used_type", "alarm")
					putString("used_place", "save")
				}
				event("effect_used", bundle)
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Pausing before release and nulling the field keeps callbacks that check player != null
		// from using a released player.
		player?.pause()
		player?.release()
		player = null
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Only non-null values are written. onCreate treats a missing key as null.
		openedFile?.let { outState.putString("opened_file", it.absolutePath) }
		openedFileUri?.let { outState.putString("opened_file_uri", it.toString()) }
	}

	override fun onStop() {
		super.onStop()
		// Pausing stops playback in the background. The player is kept so playback can resume
		// without being rebuilt.
		player?.pause()
	}

	fun playAudio(path: String) {
		try {
			tryCreatePlayer()
			player?.pause()
			player?.setSource(path)
			player?.play()
		}
		catch (e: Exception) {
			// On failure the player is released and cleared, so the next playAudio builds a new
			// one through tryCreatePlayer.
			player?.release()
			player = null
			Toast.makeText(this, "playing audio error. ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
		}
	}

	@SuppressLint("SetTextI18n")
	fun tryCreatePlayer() {
		// The null check makes repeat calls do nothing. A new player starts with the empty-track
		// labels and the play button shown.
		if (player == null) {
			player = AudioPlayer(this)
			player?.create()
			binding.title.text = "Трек не выбран"
			binding.seekBarPlayer.progress = 0
			binding.textTotalTime.text = "00:00"
			binding.textCurrentTime.text = "00:00"
			binding.buttonPlay.visibility = View.VISIBLE
			binding.buttonPause.visibility = View.GONE

			player?.setOnTrackUpdateAction {
				// The player may already have been nulled by onDestroy or a playback error when
				// this fires.
				if (player != null) {
					// The duration is in milliseconds and is divided down to whole seconds, so
					// 95000 becomes 95 before formatting.
					binding.textTotalTime.text = Utils.getSecondFormattedText(player!!.duration / 1000)
					if (player!!.trackName != null) {
						binding.title.text = player!!.trackName
						binding.subtitle.text = openedFile!!.parentFile?.absolutePath ?: ""
					}
					else {
						binding.title.text = "Трек не выбран"
						binding.subtitle.text = ""
					}
				}
			}

			player?.setOnProgressUpdateAction { progress ->
				runOnUiThread {
					// A fraction from 0 to 1 is scaled to the seek bar range, so 0.37 becomes 37.
					// runOnUiThread keeps the view updates on the main thread.
					binding.seekBarPlayer.progress = (progress * 100).toInt()
					if (player != null) {
						binding.textCurrentTime.text = Utils.getSecondFormattedText(player!!.progress / 1000)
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
		// Does nothing without a Uri. The message appends a store link built from packageName.
		if (openedFileUri != null) {
			val shareText = getString(R.string.effect_is_applied_using) +
					" \"" + getString(R.string.app_name) + "\": " +
					"https://play.google.com/store/apps/details?id=" + packageName
			Utils.shareAudioUri(this, openedFileUri!!, shareText)
		}
	}
}
