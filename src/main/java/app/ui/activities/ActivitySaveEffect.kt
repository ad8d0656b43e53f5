/*
 * Lets the user name the currently processed audio and save it as MP3 or WAV at one of four
 * quality levels. onCreate takes the hand-off values from the companion, wires the quality and
 * save buttons, and enables saving after a one-second timer. save checks write permission,
 * switches the session player to decoding and streams its PCM output on a background coroutine
 * into a media file from Audio.toMedia, deleting the file on failure or cancel. A successful save
 * goes through Ads.tryShowRepeatable, whose callback opens the main and file-saved screens and
 * then calls finishAffinity.
 */
package app.ui.activities

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.App
import app.AppSession
import app.PermsRequester
import app.R
import app.Utils
import app.databinding.ActivitySaveEffectBinding
import app.ui.dialogs.DialogSaveProgress
import com.p.alleria.premium.Premium
import com.p.alleria.storage.Perms
import com.p.alleria.storage.audio.Audio
import com.p.alleria.storage.audio.AudioData
import com.p.alleria.ui_edgetoedge.ActivityEdgeToEdge
import alleria.audio.Pcm2Wav
import io.github.eltatro.lame.ILame
import io.github.eltatro.lame.Lame
import java.io.File
import java.nio.ByteBuffer
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import shared.AppUtils
import shared.ads.Ads

class ActivitySaveEffect: ActivityEdgeToEdge() {

    lateinit var binding: ActivitySaveEffectBinding

    /**
     * Per-instance copies of the companion values. save returns early if either one is null, and
     * each edit of the name field updates newFileName.
     */
    var newFileName: String? = null
    var audioDataToSave: AudioData? = null


    /**
     * Quality levels 1 to 3 produce MP3 at 128, 192 or 256 kbps, and level 4 produces WAV.
     * onCreate replaces the default 1 with 2.
     */
    var quality = 1

    /**
     * Holds the dialog of the current save so the progress updater coroutine can reach it.
     */
    var dialogSaving: DialogSaveProgress? = null
    var permissionsRequester: PermsRequester? = null

    /**
     * Blocks a second save while one is running. It is cleared on the main thread when the save
     * ends or the permission check fails.
     */
    var saving = false

    /**
     * Analytics labels taken from the intent extras (empty when absent) and passed to the save
     * event and the file-saved screen.
     */
    var source = ""
    var effectType = ""

    /**
     * Set back to null when the task fires, so onDestroy cancels the timer only while it is still
     * pending.
     */
    var preparingTimer: Timer? = null


    /**
     * Static hand-off slots that onCreate reads once and then clears, so a later instance does not
     * reuse them.
     */
    companion object {
        var newFileName: String? = null
        var audioDataToSave: AudioData? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with removeHolder in onDestroy.
        App.session.addHolder(this)
        (App.session.inst as? AppSession)?.inActivity(this)

        this.binding = ActivitySaveEffectBinding.inflate(layoutInflater)
        setContentView(this.binding.root)

        this.binding.buttonBack.setOnClickListener { finish() }


        // Take over the values handed in through the companion
        newFileName = Companion.newFileName
        Companion.newFileName = null
        audioDataToSave = Companion.audioDataToSave
        Companion.audioDataToSave = null

        // With no name handed in, the field shows the literal text "null". From here on
        // newFileName is non-null, so save's null check on it passes.
        if (newFileName == null) {
            newFileName = "null"
        }

        binding.editFieldFileName.setText(newFileName)
        binding.editFieldFileName.setOnValueChangedAction {
            newFileName = binding.editFieldFileName.text.toString()
        }


        binding.buttonQuality1.setOnClickListener { selectQuality(1) }
        binding.buttonQuality2.setOnClickListener { selectQuality(2) }
        // Levels 3 and 4 are premium-only. For other users the tap opens the paywall and logs a
        // block event naming the level, and the selection stays unchanged.
        binding.buttonQuality3.setOnClickListener  {
            if (Premium.isPremium()) {
                selectQuality(3)
            } else {
                startActivity(Intent(this, ActivityPaywall::class.java), Bundle().apply { putString("type","block") })
                AppUtils.event("block_sub_click", Bundle().apply { putString("block_sub","high") })
            }
        }
        binding.buttonQuality4.setOnClickListener {
            if (Premium.isPremium()) {
                selectQuality(4)
            } else {
                startActivity(Intent(this, ActivityPaywall::class.java), Bundle().apply { putString("type","block") })
                AppUtils.event("block_sub_click", Bundle().apply { putString("block_sub","hd") })
            }
        }


        // Stays disabled until the preparation timer fires one second later.
        binding.buttonSave.isEnabled = false
        // The callback receives null on failure, cancel or missing permission, so both null and a
        // file that does not exist count as failure.
        binding.buttonSave.setOnClickListener {save {file ->


            if (file == null || !file.exists()) {
                Toast.makeText(this,
                    getString(R.string.save_failed), Toast.LENGTH_SHORT).show()
                return@save
            }

            Toast.makeText(this,
                getString(R.string.saved), Toast.LENGTH_SHORT).show()


            // Navigation runs inside the ad callback. finishAffinity then closes this activity
            // together with the activities below it in the task that share its affinity.
            Ads.tryShowRepeatable(this) {
                ActivityMain.show(this)

                ActivityFileSaved.show(this, file, Bundle().apply {
                    this.putString("source", source)
                    this.putString("effect_type", effectType)

                    when(quality) {
                        1 -> this.putString("quality", "medium")
                        2 -> this.putString("quality", "standart")
                        3 -> this.putString("quality", "high")
                        4 -> this.putString("quality", "hd")
                        else -> this.putString("quality", "")
                    }
                })

                finishAffinity()
            }


        } }

        // The save button becomes available after a short preparation delay
        preparingTimer = Timer()
        // The TimerTask runs on the timer's own thread, so the button change is posted to the main
        // looper.
        preparingTimer?.schedule(object: TimerTask() {
            override fun run() {
                preparingTimer = null

                Handler(Looper.getMainLooper()).post {
                    binding.buttonSave.isEnabled = true
                }
            }
        }, 1000)

        // The default selection is level 2, a 192 kbps MP3, applied without animation.
        selectQuality(2, false)

        // Write permission is checked only up to API 28. save calls the check lambda, and the last
        // lambda finishes the activity when it receives false.
        permissionsRequester = PermsRequester(1,
            write@{
                Perms.withWrite(this, maxSdk = 28, openSettings = false) {
                    permissionsRequester?.requestActionComplete()
                }
            },
            check@{ return@check Perms.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, maxSdk = 28) },
            required@{ if (!it) { finish() } }
        )


        source = intent.extras?.getString("source") ?: ""
        effectType = intent.extras?.getString("effect_type") ?: ""

        AppUtils.event("effect_apply", Bundle().apply {
            this.putString("source", this@ActivitySaveEffect.source)
            this.putString("effect_type", this@ActivitySaveEffect.effectType)
        })
    }


    /**
     * Stores the level and updates the four indicators, so exactly one is checked for values 1 to
     * 4 and none for any other value.
     */
    fun selectQuality(quality: Int, isAnimate: Boolean = true) {
        this.quality = quality
        binding.buttonQuality1Pressed.setCheck(quality == 1, isAnimate)
        binding.buttonQuality2Pressed.setCheck(quality == 2, isAnimate)
        binding.buttonQuality3Pressed.setCheck(quality == 3, isAnimate)
        binding.buttonQuality4Pressed.setCheck(quality == 4, isAnimate)
    }

    /**
     * Calls onCompleteAction on the main thread with the saved file or null. It returns without
     * calling back when there is no session player, no audio data or no name, or when a save is
     * already running; these checks run before the dialog appears.
     */
    fun save(onCompleteAction: (File?) -> Unit) {
        val player = (App.session.inst as? AppSession)?.player ?: return
        audioDataToSave ?: return
        val newFileName = newFileName ?: return


        // Read before the coroutine starts. The mono or stereo encoder choice and the WAV header
        // both depend on these values.
        val channelsCount = player.sourceChannelsCount
        val sampleRate = player.sourceSampleRate

        if (saving) return

        Log.e("Save", "channelsCount: $channelsCount")
        Log.e("Save", "sampleRate: $sampleRate")

        saving = true

        // For example, quality 3 gives name.mp3 at 256 kbps and quality 4 gives name.wav.
        val fileExt = if (quality < 4) "mp3" else "wav"

        val dialogSaving = DialogSaveProgress(this, "${newFileName}.${fileExt}")
        this.dialogSaving = dialogSaving
        dialogSaving.tryShow(this)

        // The dialog is already showing, so this path clears the flag, dismisses the dialog and
        // reports null.
        if (permissionsRequester?.check() == false) {
            saving = false
            dialogSaving?.setCanDismiss(true)
            dialogSaving?.tryDismiss()
            onCompleteAction(null)
            return
        }

        (App.session.inst as? AppSession)?.player?.switchToDecodeChannel(this)


        // Set by the dialog's cancel button and read by the encode loops, which stop at their next
        // condition check.
        var isCanceled = false

        dialogSaving.setOnCancelPressed { isCanceled = true }


        AppUtils.event("effect_save", Bundle().apply {
            this.putString("source", source)
            this.putString("effect_type", effectType)

            when(quality) {
                1 -> this.putString("quality", "medium")
                2 -> this.putString("quality", "standart")
                3 -> this.putString("quality", "high")
                4 -> this.putString("quality", "hd")
                else -> this.putString("quality", "")
            }
        })


        // Runs in a new scope on the Default dispatcher. The writes themselves happen inside
        // toMedia's callback under runBlocking on IO.
        CoroutineScope(Dispatchers.Default).launch {
            var newFile: File? = null
            // Stops the progress updater loop once toMedia returns.
            var newFileWork = false
            var isSuccess = false

            val mime = if (quality < 4) "audio/mpeg" else "audio/vnd.wave"


            // Updates the dialog progress from the player position while encoding
            val dialogUpdaterTask = launch {
                // Every 200 ms this pushes the player position into the dialog on the main thread,
                // and it cancels itself if the session player is gone.
                while(!newFileWork) {
                    delay(200)
                    if ((App.session.inst as? AppSession)?.player == null) { this.cancel() } else {

                        withContext(Dispatchers.Main) {
                            if ((App.session.inst as? AppSession)?.player != null) {
                                this@ActivitySaveEffect.dialogSaving?.setProgress((App.session.inst as? AppSession)?.player!!.position)
                            }
                        }
                    }

                    if (newFileWork) {
                        break
                    }
                }
            }

            dialogUpdaterTask.start()


            Log.e("Save", "toMedia")
            // toMedia gets the file name, the studio music path and the MIME type. Its lambda
            // writes to the stream it, and its File? result is kept in newFile.
            newFile = Audio.toMedia(this@ActivitySaveEffect, "${newFileName}.${fileExt}", Utils.studioPathInMusic, mimeType = mime) {
                // runBlocking keeps the lambda synchronous, so toMedia returns only after every
                // chunk has been written.
                runBlocking(Dispatchers.IO) {
                    try {
                        if (quality < 4) {

                            // Level 1 gives 128 kbps, level 2 gives 192 kbps and level 3 gives 256
                            // kbps. Level 4 never reaches this branch.
                            val bitrate = if (quality == 1) 128 else if (quality == 2) 192 else 256

                            val lame = Lame()
                            lame.initParams(ILame.Input(sampleRate), ILame.Output(sampleRate, bitrate, 5, 2))

                            // Each pass decodes up to 10240 bytes of 16-bit PCM into buffer and
                            // encodes into the 10240-byte mp3Buffer.
                            val buffer = ByteBuffer.allocate(10240)
                            val mp3Buffer = ByteArray(10240)

                            // If cancel was pressed already, the loop is skipped.
                            isSuccess = !isCanceled

                            Log.e("Save", "start")
                            while(isSuccess && !isCanceled) {

                                try {
                                    // A count of zero or less ends the loop as the end of data.
                                    val decoded = (App.session.inst as? AppSession)?.player!!.decodeBytesNext(buffer, 10240)

                                    if (decoded > 0) {
                                        // Mono passes the same array as both left and right input.
                                        // Stereo uses the interleaved encoder, and any other
                                        // channel count fails the save.
                                        if (channelsCount == 1) {
                                            val encoded = lame.encodeSigned16bit(buffer.array(), buffer.array(), decoded, mp3Buffer)
                                            it.write(mp3Buffer, 0, encoded)
                                        } else if (channelsCount == 2) {
                                            val encoded = lame.encodeSigned16bitInterleaved(buffer.array(), decoded, mp3Buffer)
                                            it.write(mp3Buffer, 0, encoded)
                                        } else {
                                            isSuccess = false
                                            break
                                        }
                                    } else {
                                        break
                                    }
                                } catch (e: Exception) {
                                    Log.e("Save", e.stackTraceToString())
                                    isSuccess = false
                                    break
                                }

                            }

                            // The encoder holds the last frames until it is flushed.
                            if (isSuccess && !isCanceled) it.write(mp3Buffer, 0, lame.flush(mp3Buffer))

                            Log.e("Save", "end isSuccess: ${isSuccess}")

                        } else {
                            // Writes a header sized from lengthInBytesFX, then copies the decoded
                            // PCM bytes unchanged.
                            val buffer = ByteBuffer.allocate(10240)

                            isSuccess = !isCanceled

                            Log.e("Save", "start")
                            try {
                                // size1 is the length given to the header and size2 counts the
                                // bytes actually written. Both are only logged.
                                val size1 = (App.session.inst as? AppSession)?.player?.lengthInBytesFX!!

                                // The header declares 16 bits per sample with the source channel
                                // count and sample rate.
                                Pcm2Wav.writeWavHeader(it, (App.session.inst as? AppSession)?.player?.lengthInBytesFX!!, channelsCount, sampleRate, 16)



                                var size2 = 0
                                while(isSuccess && !isCanceled) {

                                    try {
                                        val decoded = (App.session.inst as? AppSession)?.player!!.decodeBytesNext(buffer, 10240)

                                        if (decoded > 0) {

                                            size2 += decoded
                                            it.write(buffer.array(), 0, decoded)

                                        } else {
                                            break
                                        }
                                    } catch (_: Exception) {
                                        isSuccess = false
                                        break
                                    }

                                }

                                Log.e("Save", "size1: ${size1}")
                                Log.e("Save", "size2: ${size2}")
                            } catch (_: Exception) {
                                isSuccess = false
                            }

                            Log.e("Save", "end isSuccess: ${isSuccess}")
                        }
                    } catch (_: Exception) {
                        isSuccess = false
                    }

                }
            }

            newFileWork = true

            // A cancel pressed during the last chunk still counts as a failure.
            if (isCanceled) isSuccess = false
            dialogUpdaterTask.cancel()


            // Failed or canceled output is removed through Audio.delete, and newFile is cleared so
            // the callback receives null.
            if (!isSuccess && newFile != null) {
                Audio.delete(this@ActivitySaveEffect, newFile!!.absolutePath)
                newFile = null
            }


            // On the main thread the player returns to playback mode and the saving flag is
            // cleared before the dialog is dismissed and the callback runs.
            withContext(Dispatchers.Main) {
                if (isSuccess) {
                    dialogSaving.setProgress(1f)
                }

                (App.session.inst as? AppSession)?.player?.switchToPlayChannel(this@ActivitySaveEffect)
                saving = false
                dialogSaving.setCanDismiss(true)
                dialogSaving.tryDismiss()
                onCompleteAction(newFile)
            }

        }
    }



    override fun onResume() {
        super.onResume()
        // Lets the permission requester continue its flow each time the screen resumes.
        permissionsRequester?.tryStart()
    }

    /**
     * Undoes the holder registration, stops a pending preparation timer and releases the
     * permission requester.
     */
    override fun onDestroy() {
        super.onDestroy()

        App.session.removeHolder(this)
        preparingTimer?.cancel()

        permissionsRequester?.release()
        permissionsRequester = null
    }



}
