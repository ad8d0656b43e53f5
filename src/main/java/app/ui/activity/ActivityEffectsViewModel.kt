/*
 * Backs the effects screen: it keeps the screen's UI state in a StateFlow, opens either the user's
 * audio or a bundled demo file in the shared session player, applies presets and loads waveform
 * bars. `init` must run first, because `openAudio` needs the activity reference and
 * `permissionsRequester` that it sets up. Permission changes start or pause playback.
 * `startPlayer` opens the audio only once, guarded by `audioOpened`, and then plays. `onCleared`
 * stops the editing service and releases the waveform reader, the permission requester and the
 * broadcast receiver.
 */
package app.ui.activity

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.App
import app.R
import app.Utils
import app.domain.presets.Preset
import app.domain.presets.internalPresets
import app.services.EffectEditingReceiver
import app.services.EffectEditingService
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import shared.audio.waveform.WaveFormData
import shared.perms.PermsRequester
import shared.storage.Storage
import shared.storage.audio.AudioData
import shared.utils.event

class ActivityEffectsViewModel(val app: Application) : AndroidViewModel(app) {

	private val mutableState = MutableStateFlow(ActivityEffectsState())
	val state: StateFlow<ActivityEffectsState> = mutableState.asStateFlow()

	/**
	 * Held weakly so the view model does not keep a finished activity alive.
	 */
	private var weakActivity = WeakReference<ActivityEffects?>(null)
	private var inited = false

	var effectEditingReceiver: EffectEditingReceiver? = null

	var openedAudio: AudioData? = null
	var currentPreset: Preset? = null
	var waveFormData: WaveFormData? = null
	var permissionsRequester: PermsRequester? = null
	var canChangeEffect = true

	var audioOpened = false

	suspend fun init(activity: ActivityEffects, audioData: AudioData?) {
		weakActivity = WeakReference(activity)
		// A recreated activity calls `init` again; only the activity reference is refreshed, and
		// the one-time setup below is skipped.
		if (inited) {
			return
		}
		inited = true

		Log.e("ActivityEffectsViewModel", "init audioData $audioData")
		openedAudio = audioData
		// Without an audio file the demo sample is used
		mutableState.update { st -> st.copy(isDemo = openedAudio == null) }
		yield()

		permissionsRequester = PermsRequester(readAudio = true, notifications = true)
		permissionsRequester?.addListener(object : PermsRequester.Listener {
			override fun onRequestComplete(isGranted: Boolean) {
				super.onRequestComplete(isGranted)
				mutableState.update { st -> st.copy(permsGranted = isGranted, permsGrantCompleted = true) }
			}

			override fun onStateUpdated(isGranted: Boolean) {
				super.onStateUpdated(isGranted)
				// Compared before the update below, so the player reacts only when the grant
				// actually changes, for example from false to true, which starts playback.
				if (state.value.permsGranted != isGranted) {
					if (isGranted) {
						startPlayer()
					} else {
						stopPlayer()
					}
				}
				mutableState.update { st -> st.copy(permsGranted = isGranted) }
			}
		})
		permissionsRequester?.update(activity)
		yield()

		val source = activity.intent.extras?.getString("source") ?: "other"
		mutableState.update { st -> st.copy(source = source) }
		val bundle = Bundle()
		bundle.putString("source", source)
		event("effect_page_open", bundle)
		yield()

		effectEditingReceiver?.let {
			activity.unregisterReceiver(it)
			effectEditingReceiver = null
		}
		yield()

		effectEditingReceiver = EffectEditingReceiver()
		val filter = IntentFilter()
		filter.addAction(EffectEditingService.ACTION_TOGGLE)
		filter.addAction(EffectEditingService.ACTION_QUIT)
		// From API 33 an export flag is required for runtime receivers; `RECEIVER_NOT_EXPORTED`
		// keeps other apps' broadcasts out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			app.registerReceiver(effectEditingReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
		} else {
			app.registerReceiver(effectEditingReceiver, filter)
		}
		// The toggle action flips play and pause; the quit action pauses and then stops the
		// editing service.
		effectEditingReceiver?.onToggle = {
			App.sessionInst()?.player?.playPause()
		}
		effectEditingReceiver?.onQuit = {
			App.sessionInst()?.player?.pause()
			EffectEditingService.tryStop(app)
		}
	}

	fun selectPreset(presetIndex: Int) {
		// `getOrNull` turns an out-of-range index into a null preset. That gives an empty effect
		// name, an empty effect tag and `applyPreset(null)`, while `selectedPreset` still stores
		// the raw index.
		currentPreset = internalPresets.getOrNull(presetIndex)

		mutableState.update { st ->
			st.copy(
				selectedPreset = presetIndex,
				currentEffectName = currentPreset?.let { app.resources.getString(it.data.nameRes) }.orEmpty()
			)
		}

		viewModelScope.launch(Dispatchers.IO) {
			App.sessionInst()?.player?.applyPreset(currentPreset)
		}

		val b = Bundle()
		b.putString("source", state.value.source)
		b.putString("effect_type", currentPreset?.data?.tag ?: "")
		event("effect_open", b)
	}

	fun startPlayer() {
		try {
			viewModelScope.launch(Dispatchers.IO) {
				// Only the first call opens audio: the user's file if one was given, otherwise the
				// demo. Later calls just resume playback.
				if (!audioOpened) {
					if (openedAudio != null) {
						openAudio(openedAudio!!)
					} else {
						openDemoAudio()
					}
					audioOpened = true
				}

				try {
					viewModelScope.launch(Dispatchers.IO) {
						App.sessionInst()?.player?.play()
					}
				} catch (e: Exception) {
					Log.e("startPlay", e.stackTraceToString())
				}
			}
		} catch (e: Exception) {
			Log.e("startPlay", e.stackTraceToString())
		}
	}

	fun stopPlayer() {
		viewModelScope.launch(Dispatchers.IO) {
			App.sessionInst()?.player?.pause()
		}
	}


	suspend fun openAudio(audioData: AudioData?) {
		// Returns without doing anything if the activity is gone or the permission check does not
		// pass.
		val activity = weakActivity.get() ?: return

		try {
			if (permissionsRequester?.check(activity) != true) {
				return
			}

			openedAudio = audioData
			var duration = audioData!!.durationMs
			// The duration is a Long, so this catches stored values of zero or below, which are
			// then read from the file itself; if that read fails, the duration becomes 0.
			if (duration <= .2) {
				duration = Storage.getFileDurationMs(File(openedAudio!!.path)) ?: 0L
			}

			App.sessionInst()?.player?.setAudio(activity, File(openedAudio!!.path))

			// Shown in whole seconds: 95500 ms becomes 95 before formatting.
			mutableState.update { st ->
				st.copy(durationText = Utils.getSecondFormattedText((duration / 1000).toInt()))
			}

			loadWaveform()
		} catch (e: Exception) {
			Log.e("openAudio", e.stackTraceToString())
			// Switches to the main thread for the toast, because callers such as `startPlayer` run
			// on the IO dispatcher.
			withContext(Dispatchers.Main) {
				Toast.makeText(app, e.localizedMessage, Toast.LENGTH_SHORT).show()
			}
		}
	}

	suspend fun openDemoAudio() {
		val demoFile = File(app.filesDir, "demo_sample.mp3")
		// The raw resource is copied into internal storage only once; later calls reuse the
		// existing file.
		if (!demoFile.exists()) {
			app.resources.openRawResource(R.raw.demo_audio).use { input ->
				FileOutputStream(demoFile).use { output -> input.copyTo(output, 4096) }
			}
		}
		// If the demo file's duration cannot be read, 5 is used instead.
		val demoSound = AudioData(
			null,
			null,
			demoFile.name,
			demoFile.name,
			demoFile.absolutePath,
			Storage.getFileDurationMs(demoFile) ?: 5L,
			demoFile.lastModified(),
			demoFile.lastModified()
		)
		openAudio(demoSound)
	}

	private fun loadWaveform() {
		// Set before the background job starts, so the UI shows the loading state right away.
		mutableState.update { st -> st.copy(waveFormLoading = true) }

		viewModelScope.launch(Dispatchers.IO) {
			val res = try {
				val downscale = WaveFormData.calculateOptimalDownscaleFromFileSize(File(openedAudio!!.path).length())
				waveFormData = WaveFormData(downscale, 150, 150)
				waveFormData?.tryRead(openedAudio!!.path)
			} catch (e: Exception) {
				null
			}

			// An exception or a null result gives an empty bar list, and the loading flag is
			// cleared in both cases.
			mutableState.update { st -> st.copy(waveFormLoading = false, waveFormDataBars = res.orEmpty()) }
		}
	}

	override fun onCleared() {
		super.onCleared()

		EffectEditingService.tryStop(app)

		waveFormData?.cancel()
		waveFormData = null

		permissionsRequester?.release()
		permissionsRequester = null

		effectEditingReceiver?.let {
			app.unregisterReceiver(it)
			// Clears the callbacks so the receiver no longer refers to the player or the app.
			effectEditingReceiver?.onToggle = null
			effectEditingReceiver?.onQuit = null
			effectEditingReceiver = null
		}
	}
}
