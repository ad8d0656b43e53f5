/*
 * Lists the device's music files in a recycler list, shown in reverse of the order the query
 * returns them, and only once read-audio permission is granted. onStart calls updateListDelayed,
 * which hides the list and schedules a 50 ms Timer task. That task posts to the main thread and
 * runs UpdateListRunnable, which calls updateList only while the fragment is added. updateList
 * checks permission, queries storage on the IO dispatcher, then posts the results back to the main
 * thread to fill the adapter and show the list. onResume re-checks permission, and the requester's
 * listener either refreshes the list or shows a dialog.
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
import app.databinding.FragmentLibraryTab1Binding
import app.ui.activity.ActivityEffects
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

class FragmentLibraryTab2: Fragment() {
    lateinit var binding: FragmentLibraryTab1Binding
    var onAttachAction: (() -> Unit)? = null
    var onDetachAction: (() -> Unit)? = null
    lateinit var adapter: UniversalRecyclerAdapter
    /**
     * Holds the pending delayed refresh. It is cleared when that refresh fires or when a query
     * finishes, and cancelled in onDestroy.
     */
    var updateDelayTimer: Timer? = null
    /**
     * Read only when updateList runs, so changing it does not refresh the list by itself.
     */
    var searchPhrase: String? = null
    /**
     * Replaced only on the main thread, inside updateList's posted block.
     */
    var itemsList: List<AudioData> = listOf()
    var permissionsRequester: PermsRequester? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onAttachAction?.invoke()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The bind lambda reads tab.itemsList on every bind, so it always sees the latest list
        // rather than a copy taken here.
        val tab = this@FragmentLibraryTab2
        // create binding
        binding = FragmentLibraryTab1Binding.inflate(inflater, container, false)

        // create adapter
        adapter = UniversalRecyclerAdapter(
            0,
            onCreateViewAction = { _, parent, _ ->
                val item = AudioItemView(parent.context)
                item.setMenuShowing(false)
                item
            },
            onBindViewAction = { _, holder, position ->
                val itemView = holder.itemView as AudioItemView
                // items are shown newest first
                itemView.setData(tab.itemsList[tab.itemsList.size-position-1])
                itemView.onClickAction = {
                    if (tab.context != null) ActivityEffects.show(
                        tab.requireContext(), "audio",
                        itemView.audioData
                    )
                }
            },
        )
        // The adapter starts with zero items, so the list is empty until updateList sets
        // itemsCount.
        binding.filesList.adapter = adapter

        // init permissions requester
        permissionsRequester = PermsRequester(readAudio = true)
        permissionsRequester?.addListener(object: PermsRequester.Listener {
            override fun onRequestComplete(isGranted: Boolean) {
                super.onRequestComplete(isGranted)

                // If activity is null, the else branch still calls updateList, but its context
                // check makes it return at once.
                if (!isGranted && activity != null) {
                    DialogPermissionRequired(requireActivity()).apply {
                        // Tells a dismiss caused by the apply button apart from the user closing
                        // the dialog.
                        var isGot = false
                        onApplyAction = {
                            isGot = true
                            tryDismiss()
                            this@FragmentLibraryTab2.permissionsRequester?.update(requireActivity()
                            )
                        }
                        setOnDismiss {
                            // closing the dialog without granting leaves the screen
                            if (!isGot) this@FragmentLibraryTab2.activity?.finish()
                        }
                    }.tryShow(requireActivity())
                } else updateList()

            }

        })

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending delayed refresh from posting work after the fragment is destroyed.
        updateDelayTimer?.cancel()
        updateDelayTimer = null
        permissionsRequester?.release()
        permissionsRequester = null
    }

    override fun onDetach() {
        super.onDetach()
        onDetachAction?.invoke()
    }

    override fun onResume() {
        super.onResume()
        // Re-checks permission each time the screen returns, for example after the user comes back
        // from settings. The result arrives through the listener.
        permissionsRequester?.update(requireActivity())
    }

    override fun onStart() {
        super.onStart()
        updateListDelayed()
    }

    /**
     * Each call cancels the previous timer, so calls made within 50 ms of each other collapse into
     * a single refresh.
     */
    fun updateListDelayed() {
        binding.filesList.visibility = View.GONE
        updateDelayTimer?.cancel()
        val timer = Timer()
        updateDelayTimer = timer
        timer.schedule(object: TimerTask() {
            override fun run() {
                // Ends the Timer's background thread once its single task has run.
                timer.cancel()
                Handler(Looper.getMainLooper()).post {
                    // Clears the field only if no newer timer has replaced this one in the
                    // meantime.
                    if (updateDelayTimer === timer) updateDelayTimer = null
                    UpdateListRunnable(this@FragmentLibraryTab2).run()
                }
            }
        }, 50)
    }

    fun updateList() {
        if (context == null) return
        // Without permission it returns before querying, and the list stays hidden.
        if (permissionsRequester?.check(requireActivity()) != true) return
        lifecycleScope.launch(Dispatchers.IO) {
            val newItems = Audio.query(
                context = requireContext(),
                searchPhrase = searchPhrase,
                fromOtherStorage = true,
                sortDescending = false,
                onlyMusic = true,
            ) ?: listOf()
            // Adapter and view changes must happen on the main thread, so the query result is
            // posted there.
            Handler(Looper.getMainLooper()).post {
                itemsList = newItems
                adapter.itemsCount = itemsList.size
                adapter.notifyDataSetChanged()
                binding.filesList.visibility = View.VISIBLE
                // Fresh data is already shown, so any refresh still pending is dropped.
                updateDelayTimer?.cancel()
                updateDelayTimer = null
            }
        }
    }
}
