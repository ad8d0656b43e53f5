/*
 * Lists audio recordings from the records folder, most recent first, and highlights the one whose
 * path matches the selected track. Starting the fragment hides the list and schedules a 50 ms
 * timer, which hops to the main thread and calls updateList. updateList queries on the IO
 * dispatcher, then posts the results back to the main thread. Every resume re-runs the permission
 * check: a grant refreshes the list, while a denial shows a dialog that either retries the request
 * or finishes the activity.
 */
package app.ui.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import app.Utils
import app.databinding.FragmentLibraryTab1Binding
import app.ui.dialogs.DialogPermissionRequired
import app.ui.views.AudioItemView

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import shared.perms.PermsRequester
import shared.storage.audio.Audio
import shared.storage.audio.AudioData
import shared.viewsUi.lists.UniversalRecyclerAdapter

class FragmentMyStudioTab2 : Fragment() {
	lateinit var adapter : UniversalRecyclerAdapter
	lateinit var binding : FragmentLibraryTab1Binding
	var onTrackClickedAction : ((AudioData?) -> Unit)? = null
	var onTrackMenuClickedAction : ((AudioData?) -> Unit)? = null
	var permissionsRequester : PermsRequester? = null
	var selectedTrackPath : String? = null
	var onAttachAction : (() -> Unit)? = null
	var onDetachAction : (() -> Unit)? = null
	var itemsList : List<AudioData> = listOf()
	/**
	 * Holds the pending delayed refresh; it is cleared once a refresh lands or the timer fires, so
	 * it is non-null only while a refresh is pending.
	 */
	var updateDelayTimer : Timer? = null

	override fun onAttach(context : Context) {
		super.onAttach(context)
		onAttachAction?.invoke()
	}

	override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View {
		binding = FragmentLibraryTab1Binding.inflate(inflater, container, false)
		// The adapter's item count is set in updateList, and rows bind in reverse, so with 3 items
		// position 0 shows itemsList[2].
		adapter = UniversalRecyclerAdapter(0, true,
			onCreateViewAction = { _, parent : ViewGroup, viewType : Int ->
				val itemView = AudioItemView(parent.context)
				itemView.setMenuShowing(true)
				itemView
			},
			onBindViewAction = { _, holder : UniversalRecyclerAdapter.UniversalViewHolder, itemIndex : Int ->
				val view = holder.itemView as AudioItemView
				// newest records are shown first
				view.setData(itemsList[itemsList.size - itemIndex - 1])
				view.setItemSelected(selectedTrackPath != null && view.audioData?.path == selectedTrackPath)
				view.onClickAction = {
					onTrackClickedAction?.invoke(view.audioData)
				}
				view.onMenuClickAction = {
					onTrackMenuClickedAction?.invoke(view.audioData)
				}
			})
		permissionsRequester = PermsRequester(readAudio = true)
		permissionsRequester?.addListener(object : PermsRequester.Listener {
			override fun onRequestComplete(isGranted : Boolean) {
				super.onRequestComplete(isGranted)
				// The applied flag lets the dismiss handler tell an apply-driven dismissal from
				// any other way the dialog closes.
				if(!isGranted && activity != null) {
					val dialogNotAllowed = DialogPermissionRequired(requireActivity())
					var applied = false
					dialogNotAllowed.onApplyAction = {
						applied = true
						dialogNotAllowed.tryDismiss()
						permissionsRequester?.update(requireActivity())
					}
					// Closing the dialog any way other than apply finishes the host activity.
					dialogNotAllowed.setOnDismiss {
						if (!applied) {
							activity?.finish()
						}
					}
					dialogNotAllowed.tryShow(requireActivity())
				}
				else {
					// A grant triggers a full refresh of the list.
					updateList()
				}
			}
		})
		binding.filesList.adapter = adapter
		return binding.root
	}

	override fun onDestroy() {
		super.onDestroy()
		updateDelayTimer?.cancel()
		updateDelayTimer = null
		// Once the requester is released and nulled, later updateList calls return early at its
		// second guard.
		permissionsRequester?.release()
		permissionsRequester = null
	}

	override fun onDetach() {
		super.onDetach()
		onDetachAction?.invoke()
	}

	override fun onResume() {
		super.onResume()
		// Each resume re-checks permission, and a grant from that check refreshes the list through
		// the listener.
		permissionsRequester?.update(requireActivity())
	}

	override fun onStart() {
		super.onStart()
		updateListDelayed()
	}

	fun selectTrack(trackPage : String?) {
		selectedTrackPath = trackPage
		// Only holders bound right now are updated; rows bound later pick up the selection in
		// onBindViewAction.
		adapter.getBindedHolders().forEach { holder ->
			val view = holder.itemView as AudioItemView
			if (selectedTrackPath == null) {
				view.setItemSelected(false)
			}
			else if (view.audioData != null) {
				view.setItemSelected(view.audioData!!.path == selectedTrackPath)
			}
			else {
				view.setItemSelected(false)
			}
		}
	}

	fun updateList() {
		if (context == null) return
		if (permissionsRequester == null) return
		// Without permission the list stays hidden, since only a successful refresh makes it
		// visible.
		if (!permissionsRequester!!.check(requireActivity())) return
		lifecycleScope.launch(Dispatchers.IO) {
			// A null query result is shown as an empty list.
			val newItems = Audio.query(requireContext(), Utils.recordsPath) ?: listOf()
			Handler(Looper.getMainLooper()).post {
				itemsList = newItems
				adapter.itemsCount = itemsList.size
				adapter.notifyDataSetChanged()
				binding.filesList.visibility = View.VISIBLE

				// The refresh has finished, so any still-pending delayed refresh is dropped.
				updateDelayTimer?.cancel()
				updateDelayTimer = null
			}
		}
	}

	fun updateListDelayed() {
		binding.filesList.visibility = View.GONE
		updateDelayTimer?.cancel()
		val timer = Timer()
		updateDelayTimer = timer
		timer.schedule(object : TimerTask() {
			override fun run() {
				// Cancelling after the single run stops the Timer's background thread.
				timer.cancel()
				val h = Handler(Looper.getMainLooper())
				h.post {
					// The identity check keeps an older timer from clearing a newer timer's
					// reference.
					if (updateDelayTimer === timer) updateDelayTimer = null
					// The fragment may have been detached during the 50 ms delay.
					if (!isAdded) return@post
					updateList()
				}
			}
		}, 50)
	}
}
