package app.ui.activities

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import app.App
import app.PermsRequester
import app.R
import app.databinding.ActivityEffectsBinding
import app.services.EffectEditingReceiver
import app.services.EffectEditingService
import app.ui.dialogs.DialogPermissionRequired
import app.ui.views.EffectButtonView
import app.midaVan.VoiceEffect
import app.midaVan.VoiceEffectAlien
import app.midaVan.VoiceEffectBaby
import app.midaVan.VoiceEffectBass
import app.midaVan.VoiceEffectBassBoost
import app.midaVan.VoiceEffectBee
import app.midaVan.VoiceEffectCave
import app.midaVan.VoiceEffectChipmunk
import app.midaVan.VoiceEffectDeath
import app.midaVan.VoiceEffectDevil
import app.midaVan.VoiceEffectFast
import app.midaVan.VoiceEffectFemale
import app.midaVan.VoiceEffectGiant
import app.midaVan.VoiceEffectHelium
import app.midaVan.VoiceEffectHexaflouride
import app.midaVan.VoiceEffectKaraoke
import app.midaVan.VoiceEffectMale
import app.midaVan.VoiceEffectMid
import app.midaVan.VoiceEffectMonster
import app.midaVan.VoiceEffectNormal
import app.midaVan.VoiceEffectRadio
import app.midaVan.VoiceEffectSlow
import app.midaVan.VoiceEffectSpeed
import app.midaVan.VoiceEffectTelephone
import com.masoudss.lib.SeekBarOnProgressChanged
import com.masoudss.lib.WaveformSeekBar
import com.p.alleria.storage.Perms
import com.p.alleria.storage.Storage
import com.p.alleria.storage.audio.AudioData
import com.p.alleria.ui.fadeIn
import com.p.alleria.ui.onClick
import com.p.alleria.ui_edgetoedge.ActivityEdgeToEdge
import java.io.File
import java.io.FileOutputStream
import shared.AppUtils

class ActivityEffects : ActivityEdgeToEdge() {

    companion object {
        fun show(context: Context, source: String, audioDataToOpen: AudioData?) {
            // The audio is handed over through this static field rather than the intent, so it
            // must be set before the activity starts. startPlay reads it once and then clears it.
            ActivityEffects.audioDataToOpen = audioDataToOpen
            context.startActivity(Intent(context, ActivityEffects::class.java).also {
                it.putExtra("source", source)
            })
        }

        var audioDataToOpen: AudioData? = null
    }

    var openedAudio: AudioData? = null
    var isDemo = false

    private lateinit var binding: ActivityEffectsBinding

    private val effectsPresets: MutableList<VoiceEffect> = mutableListOf(
        VoiceEffectNormal(),
        VoiceEffectMale(), VoiceEffectFemale(), VoiceEffectSpeed(), VoiceEffectSlow(), VoiceEffectFast(), VoiceEffectBaby(), VoiceEffectChipmunk(), VoiceEffectBee(), VoiceEffectMonster(), VoiceEffectAlien(), VoiceEffectDevil(),
        VoiceEffectKaraoke(), VoiceEffectRadio(), VoiceEffectTelephone(), VoiceEffectGiant(), VoiceEffectDeath(), VoiceEffectCave(), VoiceEffectBass(), VoiceEffectBassBoost(), VoiceEffectMid(), VoiceEffectHelium(), VoiceEffectHexaflouride()
    )
    var selectedEffect = -1
    var currentEffect: VoiceEffect? = null
    var currentEffectName = ""
    var effectsButtons: MutableList<EffectButtonView> = mutableListOf()
    var effectEditingReceiver: EffectEditingReceiver? = null
    var permissionsRequester: PermsRequester? = null

    var canChangeEffect = true

    var source = ""

    var isEffectFieldsExpanded = true
    private var isEffectFieldsExpandedPrev = true

    var effectsFieldAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.session.addHolder(this)
        App.session.inst?.inActivity(this)

        binding = ActivityEffectsBinding.inflate(layoutInflater).also { setContentView(it.root) }

        binding.buttonBack.setOnClickListener {
            finish()
            EffectEditingService.tryStop(this)
        }
        binding.buttonPlay.setOnClickListener {
            App.session.inst?.player?.play()
        }
        binding.buttonPause.setOnClickListener {
            App.session.inst?.player?.pause()

        }
        binding.buttonSave.setOnClickListener {
            // These are copied into locals so the null checks below still hold inside this click
            // handler while the fields can change.
            val openedAudio = openedAudio
            val currentEffect = currentEffect
            if (openedAudio == null || currentEffect == null) return@setOnClickListener

            val affectedButton = effectsButtons.getOrNull(selectedEffect)
            if (affectedButton?.forPremium == true) {
                App.premiumFeatureEffectsUse(this)
            }

            // This blocks effect switching while the save screen opens. onStart and onResume set
            // it back to true.
            canChangeEffect = false
            // The new name is the display name without its extension, plus "_", plus the localized
            // effect name. For example, "memo.m4a" with an effect named "Radio" gives
            // "memo_Radio".
            ActivitySaveEffect.newFileName = Storage.getFileNameWithoutExtension(openedAudio.displayName) + "_" + currentEffectName
            ActivitySaveEffect.audioDataToSave = this.openedAudio
            startActivity(Intent(this, ActivitySaveEffect::class.java).also {
                it.putExtras(Bundle().also { b ->
                    b.putString("source", source)
                    b.putString("effect_type", currentEffect.effectTag ?: "")
                })
            }, null)
            EffectEditingService.tryStop(this)
        }


        binding.permissionGranted.visibility = View.GONE
        binding.permissionRequire.visibility = View.VISIBLE

        App.session.inst?.player?.setOnPositionUpdate {
            // The player reports its position as a fraction from 0 to 1, and the seek bar works
            // from 0 to 100. For example, 0.25 shows as 25.
            binding.waveformSeekBar.setProgress(it * 100f)
        }

        binding.waveformSeekBar.setOnProgressChanged(object : SeekBarOnProgressChanged {
            override fun onProgressChanged(
                waveformSeekBar: WaveformSeekBar,
                progress: Float,
                fromUser: Boolean
            ) {
                // Only user drags seek the player. Progress set from the position callback is not
                // sent back, so the two don't loop.
                if (fromUser) {
                    App.session.inst?.player?.setPosition(progress / 100f)
                }
            }
        })

        App.session.inst?.player?.setOnPlay {
            binding.buttonPlay.visibility = View.GONE
            binding.buttonPause.visibility = View.VISIBLE

            EffectEditingService.tryStart(this)
            EffectEditingService.play(this)
        }
        App.session.inst?.player?.setOnPause {
            binding.buttonPlay.visibility = View.VISIBLE
            binding.buttonPause.visibility = View.GONE

            EffectEditingService.pause(this)
        }

        binding.buttonEffectSlidersExpand.setOnClickListener {
            // Toggling does nothing while the effect has no field views to show or hide.
            if (binding.effectFields.childCount > 0) {
                isEffectFieldsExpanded = isEffectFieldsExpanded.not()
                updateEffectFieldsExpand()
            }
        }

        for (effectPreset in effectsPresets) {
            effectPreset.player = App.session.inst?.player

            val buttonView = effectPreset.createButtonView(this)
            effectsButtons.add(buttonView)
            binding.effectsButtonsParent.addViewToGrid(buttonView)
        }
        // This runs after every button is added. Index i matches the effectsPresets index because
        // buttons were created in the same order.
        for ((i, effectButton) in effectsButtons.withIndex()) {
            effectButton.binding.buttonEffect.onClick {
                selectEffect(i)
            }
        }
        // selectedEffect starts at -1, so this first call always builds the field views for the
        // first preset.
        selectEffect(0)

        if (getSharedPreferences("tutorial", Context.MODE_PRIVATE).getBoolean("isTutorial4Done", false).not()) {
            tutorial4()
        }


        // Any earlier receiver is unregistered first, so at most one stays registered.
        effectEditingReceiver?.let {
            unregisterReceiver(it)
            effectEditingReceiver = null
        }
        effectEditingReceiver = EffectEditingReceiver().also {
            registerReceiver(it, IntentFilter().also { f ->
                f.addAction(EffectEditingService.ACTION_TOGGLE)
                f.addAction(EffectEditingService.ACTION_QUIT)
            })
            it.onToggle = {
                App.session.inst?.player?.playPause()
            }
            it.onQuit = {
                App.session.inst?.player?.pause()
                EffectEditingService.tryStop(this)
            }
        }

        permissionsRequester = PermsRequester(
            1,
            {
                // From API 33, audio reads need READ_MEDIA_AUDIO. Older versions use the general
                // read-storage permission.
                if (Build.VERSION.SDK_INT < 33) {
                    Perms.withRead(this) {
                        permissionsRequester?.requestActionComplete()
                    }
                } else if (Build.VERSION.SDK_INT >= 33) {
                    Perms.with(this, Manifest.permission.READ_MEDIA_AUDIO) {
                        permissionsRequester?.requestActionComplete()
                    }
                }
            },
            {
                if (Build.VERSION.SDK_INT < 33) {
                    Perms.check(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                } else if (Build.VERSION.SDK_INT >= 33) {
                    Perms.check(this, Manifest.permission.READ_MEDIA_AUDIO)
                } else {
                    false
                }
            },
            { isGranted ->
                if (isDestroyed.not() && isFinishing.not()) {
                    if (isGranted.not()) {
                        // This tells a dismiss caused by the apply action apart from any other
                        // dismiss. Any other dismiss closes the screen, because nothing can play
                        // without the permission.
                        var isApply = false
                        DialogPermissionRequired(this).also { dialog ->
                            dialog.onApplyAction = {
                                isApply = true
                                dialog.tryDismiss()
                                permissionsRequester?.allowStart()
                            }
                            dialog.onDismiss = {
                                if (isApply.not()) {
                                    finish()
                                }
                            }
                        }.tryShow(this)
                    } else {
                        binding.permissionGranted.visibility = View.VISIBLE
                        binding.permissionRequire.visibility = View.GONE
                        // Failures while starting playback are swallowed, so the granted state is
                        // still shown.
                        try {
                            startPlay()
                        } catch (_: Exception) { }
                    }
                }
            }
        )
        permissionsRequester?.tryStart()


        source = intent.extras?.getString("source") ?: "other"
        AppUtils.event("effect_page_open", Bundle().also {
            it.putString("source", source)
        })
    }

    fun startPlay() {
        // Pending audio is opened once and then cleared. Without it, the bundled demo sample is
        // opened.
        if (audioDataToOpen != null) {
            openAudio(audioDataToOpen!!)
            audioDataToOpen = null
        } else {
            openDemoAudio()
        }
        App.session.inst?.player?.switchToPlayChannel(this)
        App.session.inst?.player?.play()
    }

    fun openAudio(audioData: AudioData) {
        try {
            // Without read permission, this returns before any state changes, and openedAudio
            // keeps its old value.
            if (permissionsRequester?.check() != true) return
            openedAudio = audioData
            binding.waveformSeekBar.setSampleFrom(audioData.path)
            // A stored duration of 0.2 ms or less counts as unknown and is read from the file. If
            // that also fails, it becomes 0.
            val duration = audioData.durationMs.let { if (it > 0.2) it else Storage.getFileDurationMs(File(audioData.path)) ?: 0L }
            // Whole seconds only. For example, 125400 ms becomes 125 s and shows as "02:05".
            binding.textAudioDuration.text = getSecondFormattedText((duration / 1000).toInt())
            App.session.inst?.player?.setAudioFile(this, File(audioData.path))
        }
        catch (e: Exception) {
            Toast.makeText(this, e.localizedMessage, Toast.LENGTH_SHORT).show()
        }
    }
    fun openDemoAudio() {
        val file = File(filesDir, "demo_sample.mp3")
        // The raw resource is copied into filesDir only the first time. Later opens reuse that
        // file.
        if (file.exists().not()) {
            val input = resources.openRawResource(R.raw.demo_audio)
            val output = FileOutputStream(file)
            input.copyTo(output, 4096)
        }
        val audioData = AudioData(
            null,
            null,
            file.name,
            file.absolutePath,
            Storage.getFileDurationMs(file) ?: 5L,
            file.lastModified()
        )
        // This is set before opening, so it stays true even if openAudio bails out.
        isDemo = true
        openAudio(audioData)
    }

    fun selectEffect(effectId: Int) {
        if (canChangeEffect.not()) return

        effectsButtons.getOrNull(effectId)?.let {
            // A blocked effect opens the paywall and leaves the current selection and effect
            // unchanged.
            if (it.isBlocked) {
                startActivity(
                    Intent(this, ActivityPaywall::class.java).also {
                        it.putExtras(Bundle().also { b -> b.putString("type", "block")} )
                    },
                    fadeIn()
                )
                AppUtils.event("block_sub_click", Bundle().also { b -> b.putString("block_sub", effectsPresets.getOrNull(effectId)?.effectTag ?: "") })
            }
            else {
                val oldSelectedEffect = selectedEffect
                if (selectedEffect != -1) {
                    effectsButtons[selectedEffect].check = false
                }
                selectedEffect = effectId
                effectsButtons[effectId].check = true
                currentEffect = effectsPresets[selectedEffect]

                // Field views are rebuilt only when the selection changes. Re-tapping the same
                // effect only applies it again.
                if (selectedEffect != oldSelectedEffect) {
                    updateEffectFields()
                }
                currentEffect?.applyEffect()
                if (currentEffect != null) {
                    currentEffectName = resources.getString(currentEffect!!.effectNameResId)
                } else currentEffectName = ""
                binding.textCurrentEffectName.text = currentEffectName

                // The second tutorial appears only for effects that have field views.
                // tutorial5nativeLoaded makes the ad load at most once per activity: either after
                // that tutorial ends, or after a 200 ms delay if it was already done.
                if (binding.effectFieldsParent.childCount > 0) {
                    if (getSharedPreferences("tutorial", Context.MODE_PRIVATE).getBoolean("isTutorial5Done", false).not()) {
                        tutorial5()
                        onTutorialEnd = {
                            if (tutorial5nativeLoaded.not()) {
                                tutorial5nativeLoaded = true
                                binding.adNativeLayout.tryLoad()
                            }
                        }
                    }
                    else {
                        if (tutorial5nativeLoaded.not()) {
                            tutorial5nativeLoaded = true
                            Handler(Looper.getMainLooper()).postDelayed({
                                binding.adNativeLayout.tryLoad()
                            }, 200)
                        }
                    }
                }

                AppUtils.event("effect_open", Bundle().also {
                    it.putString("source", source)
                    it.putString("effect_type", currentEffect?.effectTag ?: "")
                })
            }
        }
    }

    fun updateEffectFields() {
        binding.effectFieldsParent.removeAllViews()
        currentEffect?.createFields(this, binding.effectFieldsParent)

        updateEffectFieldsExpand()
    }

    fun updateEffectFieldsExpand() {
        if (binding.effectFieldsParent.childCount > 0) {
            // The chevron rotates only when the expanded state actually changes: 0° means expanded
            // and 180° means collapsed.
            if (isEffectFieldsExpandedPrev != isEffectFieldsExpanded) {
                if (isEffectFieldsExpanded) {
                    binding.effectSlidersExpandChevron.animate().rotation(0f).setDuration(200).start()
                } else {
                    binding.effectSlidersExpandChevron.animate().rotation(180f).setDuration(200).start()
                }

                isEffectFieldsExpandedPrev = isEffectFieldsExpanded
            }

            binding.effectSlidersExpandChevron.visibility = View.VISIBLE
        }
        else {
            binding.effectSlidersExpandChevron.visibility = View.GONE
        }

        // This is posted so the measurement happens after the newly added field views are
        // attached. The collapsed target height is 0.
        binding.effectFields.post {
            val measuredHeight = if (isEffectFieldsExpanded) {
                try {
                    binding.effectFields.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    binding.effectFields.measuredHeight.toFloat()
                }
                catch (e: Exception) {
                    Log.e("effectFields", e.stackTraceToString())
                    0f
                }
            }
            else { 0f }

            // The running animation is cancelled, and the new one starts from the current height.
            // A reversal in mid-animation therefore continues smoothly instead of jumping.
            effectsFieldAnimator?.cancel()
            effectsFieldAnimator = ValueAnimator.ofFloat(binding.effectFields.height.toFloat(), measuredHeight).also {
                it.duration = 300
                it.interpolator = LinearOutSlowInInterpolator()

                it.addUpdateListener { animator ->
                    binding.effectFields.layoutParams = binding.effectFields.layoutParams.also { params ->
                        params.height = (animator.animatedValue as Float).toInt()
                    }
                }
                it.start()
            }
        }
    }


    /**
     * A negative input gives an empty string. Minutes are not wrapped into hours. For example,
     * 3725 gives "62:05".
     */
    fun getSecondFormattedText(second: Int): String {
        return if (second < 0) {
            ""
        }
        else {
            val minutes = second / 60
            val seconds = second - minutes * 60
            "${if (minutes >= 10) minutes.toString() else "0$minutes"}:${if (seconds >= 10) seconds.toString() else "0$seconds"}"
        }
    }


    override fun onPause() {
        super.onPause()
        // Leaving the screen always pauses playback. That fires the pause callback, which also
        // updates the notification service.
        App.session.inst?.player?.pause()
    }

    override fun onResume() {
        super.onResume()
        // This re-checks permission on each return, for example after the user changed it in
        // system settings.
        permissionsRequester?.tryStart()
        canChangeEffect = true

        // Blocked states are refreshed, so effects unlocked on the paywall become usable on
        // return.
        effectsButtons.forEach {
            it.updateIsBlocked()
        }
    }

    override fun onStart() {
        super.onStart()
        canChangeEffect = true
    }

    override fun onDestroy() {
        super.onDestroy()
        EffectEditingService.tryStop(this)
        App.session.removeHolder(this)
        // Each preset is released before the list is cleared. After this, the presets must not be
        // used again.
        for (preset in effectsPresets) {
            preset.release()
        }
        effectsPresets.clear()

        EffectEditingService.tryStop(this)
        // The callbacks are cleared so the receiver no longer holds references to this activity.
        effectEditingReceiver?.let {
            unregisterReceiver(it)
            effectEditingReceiver?.onToggle = null
            effectEditingReceiver?.onQuit = null
            effectEditingReceiver = null
        }

        permissionsRequester?.release()
        permissionsRequester = null
    }



    /**
     * Step 1 shades the header and bottom area. Step 2 dims every effect button except the third
     * one. Any later step ends the tutorial.
     */
    var tutorial4State = 1
    fun tutorial4() {
        binding.clickableTutorialNext.visibility = View.VISIBLE
        binding.tutorialTextContainer.visibility = View.VISIBLE
        binding.clickableTutorialNext.setOnClickListener {
            tutorial4State++
            tutorial4State()
        }
        tutorial4State = 1
        tutorial4State()
    }
    fun tutorial4State() {
        binding.shadeBackground1Header.visibility = View.GONE
        binding.shadeBackground1Bottom.visibility = View.GONE
        binding.shadeBackground2Full.visibility = View.GONE

        when (tutorial4State) {
            1 -> {
                binding.shadeBackground1Header.visibility = View.VISIBLE
                binding.shadeBackground1Bottom.visibility = View.VISIBLE
                binding.tutorialText.text = getString(R.string.tutorial4_text1)
            }
            2 -> {
                effectsButtons.forEach {
                    it.alpha = 0.2f
                }
                // Index 2 is the third preset in effectsPresets. This relies on at least three
                // buttons existing.
                effectsButtons[2].alpha = 1f

                binding.shadeBackground2Full.visibility = View.VISIBLE
                binding.tutorialText.text = getString(R.string.tutorial4_text2)
            }
            else -> {
                tutorial4Done()
            }
        }
    }
    fun tutorial4Done() {
        effectsButtons.forEach {
            it.alpha = 1f
        }

        binding.shadeBackground1Header.visibility = View.GONE
        binding.shadeBackground1Bottom.visibility = View.GONE
        binding.shadeBackground2Full.visibility = View.GONE

        binding.clickableTutorialNext.visibility = View.GONE
        binding.tutorialTextContainer.visibility = View.GONE

        // commit writes synchronously, so the flag is stored before anything that follows.
        getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().also {
            it.putBoolean("isTutorial4Done", true)
        }.commit()
    }


    fun tutorial5() {
        effectsButtons.forEach {
            it.alpha = 0.2f
        }
        binding.shadeBackground3Top.visibility = View.VISIBLE
        binding.shadeBackground3Bottom.visibility = View.VISIBLE

        binding.clickableTutorialNext.visibility = View.VISIBLE
        binding.tutorialTextContainer.visibility = View.VISIBLE
        binding.clickableTutorialNext.setOnClickListener {
            tutorial5Done()
        }
        binding.tutorialText.text = getString(R.string.tutorial5_text1)
    }
    fun tutorial5Done() {
        effectsButtons.forEach {
            it.alpha = 1f
        }
        binding.shadeBackground3Top.visibility = View.GONE
        binding.shadeBackground3Bottom.visibility = View.GONE

        binding.clickableTutorialNext.visibility = View.GONE
        binding.tutorialTextContainer.visibility = View.GONE

        getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().also {
            it.putBoolean("isTutorial5Done", true)
        }.commit()

        // This runs after the done flag is saved, so a repeat selection will not show the tutorial
        // again.
        onTutorialEnd?.invoke()
    }
    var onTutorialEnd: (() -> Unit)? = null
    var tutorial5nativeLoaded = false
}
