/*
 * Shows the audio files found under Utils.studioPath as a list, newest first, and hands track
 * clicks and menu clicks to the host through the function fields. Each onStart hides the list and
 * arms a 50 ms timer. The timer posts to the main thread and calls updateList. updateList runs
 * only when PermsRequester reports access, reads the files on the IO dispatcher, then posts back
 * to swap itemsList, refresh the adapter and show the list. The permission listener made in
 * onCreateView also calls updateList after a request, or shows a dialog whose plain dismissal
 * finishes the activity.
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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import shared.perms.PermsRequester
import shared.storage.audio.Audio
import shared.storage.audio.AudioData
import shared.viewsUi.lists.UniversalRecyclerAdapter

class FragmentMyStudioTab1: Fragment() {
    lateinit var adapter: UniversalRecyclerAdapter
    lateinit var binding: FragmentLibraryTab1Binding

    /**
     * Compared with AudioData.path on bind and in selectTrack; null means no row is highlighted.
     */
    private var selectedTrackPath: String? = null

    var onAttachAction: (()->Unit)? = null
    var onDetachAction: (()->Unit)? = null
    var onTrackClickedAction: ((AudioData?)->Unit)? = null
    var onTrackMenuClickedAction: ((AudioData?)->Unit)? = null

    /**
     * Replaced only on the main thread in updateList; the adapter's item count is kept equal to
     * its size.
     */
    var itemsList: List<AudioData> = emptyList()

    var permissionsRequester: PermsRequester? = null

    /**
     * Pending delayed refresh. It is cleared when it fires, when updateList delivers results, or
     * in onDestroy.
     */
    var updateDelayTimer: Timer? = null

    private fun updateList() {
        // Returns quietly when detached, before onCreateView has built the requester, after
        // onDestroy, or without permission; the list's visibility is then left unchanged.
        if(context == null || permissionsRequester == null) { return }
        if(!permissionsRequester!!.check(requireActivity())) { return }

        lifecycleScope.launch(Dispatchers.IO) {
            val newItems = Audio.query(requireContext(), Utils.studioPath)?: emptyList()

            // Adapter and view changes must run on the UI thread, so the result is posted there.
            Handler(Looper.getMainLooper()).post {
                itemsList = newItems
                adapter.itemsCount = itemsList.size
                adapter.notifyDataSetChanged()

                binding.filesList.visibility = View.VISIBLE

                // Drops any delayed refresh still pending, so one armed while the query ran does
                // not run.
                updateDelayTimer?.cancel()
                updateDelayTimer = null
            }
        }
    }



    
    override fun onAttach(context: Context) {
        super.onAttach(context)

        onAttachAction?.invoke()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLibraryTab1Binding.inflate(inflater, container, false)

        // The row count follows itemsList and binding reverses the index: with 3 items, position 0
        // shows itemsList[2] and position 2 shows itemsList[0].
        adapter = UniversalRecyclerAdapter(
            0,
            true,
            onCreateViewAction = { _, parent, viewType ->
                AudioItemView(parent.context).also { itemView ->
                    itemView.setMenuShowing(true)
                }
            },
            onBindViewAction = { _, holder, position ->
                (holder.itemView as AudioItemView).let { itemView ->
                    // Items are shown newest first
                    itemView.setData(itemsList[itemsList.size - position - 1])
                    itemView.setItemSelected(selectedTrackPath != null && itemView.audioData?.path == selectedTrackPath)
                    // These lambdas read audioData when the click happens, so a recycled row
                    // reports the item it currently shows.
                    itemView.onClickAction = { onTrackClickedAction?.invoke(itemView.audioData) }
                    itemView.onMenuClickAction = { onTrackMenuClickedAction?.invoke(itemView.audioData) }
                }
            }
        )
        binding.filesList.adapter = adapter

        permissionsRequester = PermsRequester(false, false, false, true).also { perms ->
            perms.addListener(object : PermsRequester.Listener {
                override fun onRequestComplete(anyGranted: Boolean) {
                    super.onRequestComplete(anyGranted)

                    // The else branch also runs when access is granted or when there is no
                    // activity; updateList then checks the context itself.
                    if (!anyGranted && activity != null) {
                        // The apply action sets this flag before dismissing, so its own dismissal
                        // does not finish the activity.
                        var perms_granted = false
                        DialogPermissionRequired(requireActivity()).also { dialog ->
                            dialog.onApplyAction = {
                                perms_granted = true
                                dialog.tryDismiss()
                                permissionsRequester?.update(requireActivity())
                            }
                            dialog.setOnDismiss {
                                if(!perms_granted) {
                                    activity?.finish()
                                }
                            }

                            dialog.tryShow(requireActivity())
                        }
                    } else {
                        updateList()
                    }
                }

                override fun onStateUpdated(anyGranted: Boolean) {
                    super.onStateUpdated(anyGranted)
                }
            })
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        updateDelayTimer?.cancel()
        updateDelayTimer = null

        // With the requester nulled, later updateList calls return at once.
        permissionsRequester?.release()
        permissionsRequester = null
    }

    override fun onDetach() {
        super.onDetach()

        onDetachAction?.invoke()
    }

    override fun onResume() {
        super.onResume()

        // Checks permission state again on every resume, for example after the user returns from
        // the system settings.
        permissionsRequester?.update(requireActivity())
    }

    override fun onStart() {
        super.onStart()

        updateListDelayed()
    }



    /**
     * Only rows that are bound now are restyled. Other rows pick up the selection when they are
     * next bound, through the same path check.
     */
    fun selectTrack(trackPage: String?) {
        selectedTrackPath = trackPage

        for(viewHolder in adapter.getBindedHolders()) {
            (viewHolder.itemView as AudioItemView).let { itemView ->
                if(selectedTrackPath == null) {
                    itemView.setItemSelected(false)
                } else if(itemView.audioData != null) {
                    itemView.setItemSelected(itemView.audioData!!.path == selectedTrackPath)
                } else {
                    itemView.setItemSelected(false)
                }
            }
        }
    }

    fun updateListDelayed() {
        // Keeps the list hidden until updateList delivers fresh items.
        binding.filesList.visibility = View.GONE
        updateDelayTimer?.cancel()
        updateDelayTimer = Timer().also { it.schedule(object : java.util.TimerTask() {
            override fun run() {
                // Stops the timer's thread after its single run.
                it.cancel()

                Handler(Looper.getMainLooper()).post {
                    // Clears the field only if it still holds this timer, so a newer timer armed
                    // in the meantime stays cancellable.
                    if(updateDelayTimer === it) updateDelayTimer = null
                    // Skips the refresh if the fragment was removed during the delay.
                    if(this@FragmentMyStudioTab1.isAdded) {
                        updateList()
                    }
                }
            }
        }, 50) }
    }
}
