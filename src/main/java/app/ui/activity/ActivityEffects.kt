/*
 * An Android screen that applies one built-in effect preset to a single audio file, lets the user
 * preview and seek it, tunes the preset's parameters with sliders, and passes the result to a save
 * screen. Audio arrives through a companion field that show sets and onCreate clears, and then
 * goes to the view model, which selects preset 0 if none is chosen. updateState redraws the screen
 * from a state snapshot and compares it with prevState, so that preset buttons, slider fields and
 * waveform data are rebuilt only when their part of the state changes. The slider panel is rebuilt
 * whenever the preset changes, and its height animates between the measured content height and 0.
 * Two one-time tutorial overlays are tracked by flags in the "tutorial" shared preferences.
 */
package app.ui.activity

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.lifecycleScope
import app.App
import app.R
import app.databinding.ActivityEffectsBinding
import app.domain.presets.internalPresets
import app.services.EffectEditingService
import app.ui.SeekFieldView
import app.ui.dialogs.DialogPermissionRequired
import app.ui.views.EffectButtonView
import java.io.File
import kotlinx.coroutines.launch
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer
import shared.SharedApp
import shared.paywalls.Paywalls
import shared.storage.audio.AudioData
import shared.utils.applyDayNightTheme
import shared.utils.event
import shared.viewsUi.edgetoedge.ActivityEdgeToEdge

class ActivityEffects : ActivityEdgeToEdge() {

    companion object {
        /**
         * The id is stored as the "source" extra, and save later forwards the view model's source
         * to the save screen; data may be null.
         */
        fun show(context: Context, id: String, data: AudioData?) {
            // The audio is handed over through this static field rather than the intent, so it
            // must be set before the activity starts. onCreate reads it once and then clears it.
            audioDataToOpen = data
            context.startActivity(Intent(context, ActivityEffects::class.java).also {
                it.putExtra("source", id)
            })
        }

        /**
         * This field is shared by every instance, so a second show before the first onCreate runs
         * overwrites the pending audio.
         */
        var audioDataToOpen: AudioData? = null
    }

    val viewModel by viewModels<ActivityEffectsViewModel>()
    lateinit var binding: ActivityEffectsBinding
    /**
     * It is null until the first updateState, so every prev?. comparison differs on that call and
     * the first state is applied in full.
     */
    var prevState: ActivityEffectsState? = null

    /**
     * Indexes here match internalPresets indexes, because onCreate builds the list in that order;
     * selectEffect, updateState and tutorial step 2 rely on this.
     */
    var effectsButtons: MutableList<EffectButtonView> = mutableListOf()

    var isEffectFieldsExpanded = true
    /**
     * This holds the expanded value the chevron was last rotated to, so a rotation animation runs
     * only on a real change.
     */
    private var isEffectFieldsExpandedPrev = true

    /**
     * The animator is kept so that a new height animation or onDestroy can cancel the running one.
     */
    var effectsFieldAnimator: ValueAnimator? = null

    /**
     * This is true between drag start and drag end.
     */
    var isProgressScrolling = false
    /**
     * Playback position as a fraction from 0 to 1, shown by the cut overlay and sent to the player
     * on drag end.
     */
    var progress = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDayNightTheme(this)
        SharedApp.session.addHolderWithLifecycle(this, lifecycle)

        binding = ActivityEffectsBinding.inflate(layoutInflater).also { setContentView(it.root) }

        binding.buttonBack.setOnClickListener {
            finish()
            // The screen finishes first and the editing service is then stopped.
            EffectEditingService.tryStop(this)
        }
        binding.buttonPlay.setOnClickListener {
            playIfSessionPlayerAvailable()
        }
        binding.buttonPause.setOnClickListener {
            App.sessionInst()?.player?.pause()
        }
        binding.buttonSave.setOnClickListener { save() }
        binding.buttonSaveBottom.setOnClickListener { save() }

        // The screen starts in the permission-required layout until a state reports the permission
        // as granted.
        binding.permissionGranted.visibility = View.GONE
        binding.permissionRequire.visibility = View.VISIBLE

        // With the start fixed at 0, the cut span runs from the beginning up to the current
        // progress.
        binding.waveformSeekBarCut.cutStartPoint = 0f
        // The drag start gives a pixel x, which is divided by the width (at least 1, so an
        // unlaid-out view does not divide by zero); x = 150 on a 300 px bar gives 0.5.
        binding.waveformSeekBarDrag.onDragStart = { x, _ ->
            isProgressScrolling = true
            seekTo(x / binding.waveformSeekBarDrag.width.coerceAtLeast(1))
        }
        // This value goes straight to seekTo, which clamps it to 0..1.
        binding.waveformSeekBarDrag.onMovePercent = { x, _ -> seekTo(x) }
        // The player is moved only once, at drag end, so moves during the drag update the overlay
        // without seeking.
        binding.waveformSeekBarDrag.onDragEnd = { _, _ ->
            App.sessionInst()?.player?.setPlaybackPosition(progress)
            isProgressScrolling = false
        }
        // This draws the initial progress of 0.
        updateProgressView()

        binding.buttonEffectSlidersExpand.setOnClickListener {
            lifecycleScope.launch { expandEffectFieldsIfPopulated() }
        }

        // One button is created per internal preset, and each click listener captures its own
        // index i.
        for ((i, preset) in internalPresets.withIndex()) {
            val buttonView = EffectButtonView(this)
            buttonView.setData(preset.data)
            buttonView.binding.buttonEffect.setOnClickListener { selectEffect(i) }
            effectsButtons.add(buttonView)
            binding.effectsButtonsParent.addViewToGrid(buttonView)
        }

        // The first tutorial runs only until its flag has been stored.
        if (getSharedPreferences("tutorial", Context.MODE_PRIVATE).getBoolean("isTutorial4Done", false).not()) {
            tutorial4()
        }

        val audio = audioDataToOpen
        // The field is cleared right after it is read, so a later recreation of this activity gets
        // null instead of stale audio.
        audioDataToOpen = null
        lifecycleScope.launch {
            viewModel.init(this@ActivityEffects, audio)
            // A view model kept across recreation keeps the preset the user picked.
            if (viewModel.currentPreset == null) viewModel.selectPreset(0)
        }
        // Each observer runs in its own coroutine in lifecycleScope, so both are cancelled when
        // the activity is destroyed.
        lifecycleScope.launch { observeViewModelState() }
        lifecycleScope.launch { observePlayerState() }
    }

    private fun seekTo(x: Float) {
        progress = x.coerceIn(0f, 1f)
        updateProgressView()
    }

    fun updateProgressView() {
        binding.waveformSeekBarCut.cutEndPoint = progress
    }

    fun save() {
        // Saving does nothing until both the opened audio and a preset exist.
        val openedAudio = viewModel.openedAudio ?: return
        val currentPreset = viewModel.currentPreset ?: return

        // The new name is the display name without its extension, plus "_", plus the localized
        // effect name. For example, "memo.m4a" with an effect named "Radio" gives "memo_Radio".
        ActivitySaveEffect.newFileName = File(openedAudio.displayName).nameWithoutExtension + "_" + viewModel.state.value.currentEffectName
        // The file name and audio are handed to ActivitySaveEffect through its static fields
        // before it starts, in the same way show does here.
        ActivitySaveEffect.audioDataToSave = openedAudio
        startActivity(Intent(this, ActivitySaveEffect::class.java).also {
            it.putExtra("source", viewModel.state.value.source)
            it.putExtra("effect_type", currentPreset.data.tag)
        })
        EffectEditingService.tryStop(this)
    }

    fun selectEffect(effectId: Int) {
        // An index with no button is ignored.
        val button = effectsButtons.getOrNull(effectId) ?: return
        // A blocked effect opens the paywall and leaves the current selection unchanged.
        if (button.isBlocked) {
            Paywalls.adapter.showPaywall(this, "block")
            // An analytics event records which blocked preset was tapped, by its tag.
            event("block_sub_click", Bundle().also { b -> b.putString("block_sub", internalPresets[effectId].data.tag) })
        } else {
            viewModel.selectPreset(effectId)
        }
    }

    fun updateState(state: ActivityEffectsState) {
        val prev = prevState
        prevState = state

        // Slider fields are recreated only when the preset changes, so other state changes leave
        // existing sliders untouched.
        if (prev?.selectedPreset != state.selectedPreset) {
            effectsButtons.forEachIndexed { i, b -> b.setCheck(i == state.selectedPreset) }
            updateEffectFields()
        }
        binding.textCurrentEffectName.text = state.currentEffectName
        binding.textAudioDuration.text = state.durationText

        // While the waveform loads, or when it has no bars, the dummies stand in for it.
        val showBars = !state.waveFormLoading && state.waveFormDataBars.isNotEmpty()
        // New bars are pushed to both waveform layers only when the bar list differs from the
        // previous state's.
        if (showBars && prev?.waveFormDataBars != state.waveFormDataBars) {
            binding.soundWaveformBg.setData(state.waveFormDataBars)
            binding.soundWaveformFg.setData(state.waveFormDataBars)
        }
        binding.soundWaveformBg.visibility = if (showBars) View.VISIBLE else View.GONE
        binding.soundWaveformFg.visibility = if (showBars) View.VISIBLE else View.GONE
        binding.soundWaveformBgDummy.visibility = if (showBars) View.GONE else View.VISIBLE
        binding.soundWaveformFgDummy.visibility = if (showBars) View.GONE else View.VISIBLE

        binding.permissionGranted.visibility = if (state.permsGranted) View.VISIBLE else View.GONE
        binding.permissionRequire.visibility = if (state.permsGranted) View.GONE else View.VISIBLE

        // Nothing can play without the permission: the dialog leads to the system settings, and
        // any other dismiss closes the screen.
        if (prev?.permsGrantCompleted != state.permsGrantCompleted && state.permsGrantCompleted && !state.permsGranted) {
            // Both dialog callbacks share this flag; onDismiss runs after an apply as well, and
            // the flag tells that case apart from other dismissals.
            var isApply = false
            DialogPermissionRequired(this).also { dialog ->
                dialog.onApplyAction = {
                    isApply = true
                    dialog.tryDismiss()
                }
                dialog.onDismiss = {
                    if (isApply.not()) finish()
                }
            }.tryShow(this)
        }
    }

    fun updateEffectFields() {
        // Old fields are removed first, so each preset shows only its own parameters.
        binding.effectFieldsParent.removeAllViews()
        // An out-of-range selectedPreset gives null, and the panel is left empty.
        val preset = internalPresets.getOrNull(viewModel.state.value.selectedPreset)
        preset?.presetParams?.forEach { param ->
            // Int and Boolean params map one to one onto the integer slider; Float params in
            // hundredths.
            val scale = if (param.type == AudioEffectsPlayer.EffectParamType.Float) 100f else 1f
            binding.effectFieldsParent.addView(SeekFieldView(this).also { field ->
                param.nameResId?.let { field.setTitle(getString(it)) }
                // Example: a Float parameter with range 0.0..2.0 and value 0.75 gives a slider
                // from 0 to 200 at 75; moving it to 150 sets the value back to 1.5.
                field.setMin((param.range.start * scale).toInt())
                field.setMax((param.range.endInclusive * scale).toInt())
                field.progress = (param.value * scale).toInt()
                // Each change writes the value back to the parameter, reapplies the preset's
                // parameters and pushes them to the session player, if one exists.
                field.onProgressChangedAction = {
                    param.value = it / scale
                    preset.applyPresetParams()
                    App.sessionInst()?.player?.applyPresetEffectsParams()
                }
            })
        }

        // This is called after the fields are rebuilt, so the chevron and height reflect the new
        // child count.
        updateEffectFieldsExpand()

        // The second tutorial starts only if the preset has fields, its flag is unset, and no
        // other tutorial overlay is showing.
        if (binding.effectFieldsParent.childCount > 0 &&
            getSharedPreferences("tutorial", Context.MODE_PRIVATE).getBoolean("isTutorial5Done", false).not() &&
            binding.clickableTutorialNext.visibility != View.VISIBLE) {
            tutorial5()
        }
    }

    fun updateEffectFieldsExpand() {
        // With no fields, the chevron is hidden and the height below animates to its target with
        // nothing to expand.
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
                    // An exact width with an unspecified height gives the natural height of all
                    // fields at the panel's current width.
                    binding.effectFieldsParent.measure(
                        View.MeasureSpec.makeMeasureSpec(binding.effectFields.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    binding.effectFieldsParent.measuredHeight.toFloat()
                }
                catch (e: Exception) {
                    Log.e("effectFields", e.stackTraceToString())
                    0f
                }
            }
            else { 0f }

            // The running animation is cancelled, and the new one starts from the current height.
            effectsFieldAnimator?.cancel()
            // The animation starts from the current laid-out height, so a cancelled animation
            // continues from wherever it stopped.
            effectsFieldAnimator = ValueAnimator.ofFloat(binding.effectFields.height.toFloat(), measuredHeight).also {
                it.duration = 300
                it.interpolator = LinearOutSlowInInterpolator()

                // Each frame reassigns layoutParams with the new height, which makes the view lay
                // itself out again.
                it.addUpdateListener { animator ->
                    binding.effectFields.layoutParams = binding.effectFields.layoutParams.also { params ->
                        params.height = (animator.animatedValue as Float).toInt()
                    }
                }
                it.start()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen always pauses playback. The player state then updates the
        // notification service.
        App.sessionInst()?.player?.pause()
    }

    override fun onResume() {
        super.onResume()
        // This re-checks permission on each return, for example after the user changed it in
        // system settings.
        viewModel.permissionsRequester?.update(this)

        // Blocked states are refreshed, so effects unlocked on the paywall become usable on
        // return.
        effectsButtons.forEach {
            // Each button re-checks whether it is blocked.
            it.updateIsBlocked()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops update listeners from touching the binding after destroy.
        effectsFieldAnimator?.cancel()
        // The service is stopped only when the activity is really finishing, not on recreation
        // such as a rotation.
        if (isFinishing) EffectEditingService.tryStop(this)
    }


    /**
     * Step 1 shades the header and bottom area. Step 2 dims every effect button except the third
     * one. Any later step ends the tutorial.
     */
    var tutorial4State = 1
    /**
     * Each tap on the overlay increments the step and redraws it; the third tap reaches the else
     * branch and ends the tutorial.
     */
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
        // All tutorial shades are hidden first, so only the current step's shades stay visible.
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
                // Only the button at index 2 stays at full opacity; with fewer than three buttons,
                // getOrNull skips this step.
                effectsButtons.getOrNull(2)?.alpha = 1f

                binding.shadeBackground2Full.visibility = View.VISIBLE
                binding.tutorialText.text = getString(R.string.tutorial4_text2)
            }
            else -> {
                tutorial4Done()
            }
        }
    }
    fun tutorial4Done() {
        // Button opacity dimmed in step 2 is restored here.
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


    /**
     * This tutorial has a single step, and one tap on the overlay ends it.
     */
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
    /**
     * This ends the second tutorial in the same way tutorial4Done ends the first: opacity is
     * restored, overlays are hidden and its flag is stored with commit.
     */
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
    }
}
