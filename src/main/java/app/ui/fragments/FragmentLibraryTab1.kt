/*
 * Lists audio items from Audio.query, but only while PermsRequester reports that reading audio is
 * allowed. onCreateView builds the adapter and the permission requester. Each onResume runs a
 * permission check, and its result either refreshes the list or asks the user again through a
 * dialog. Each onStart hides the list and schedules a refresh 50 ms later on the main thread.
 * updateList runs the query on the IO dispatcher and posts the result back to the main thread,
 * where itemsList and the adapter count change together. binding and adapter must exist before any
 * refresh runs, so refreshes depend on onCreateView having run first.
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

class FragmentLibraryTab1() : Fragment() {

    lateinit var binding: FragmentLibraryTab1Binding

    // Разрешения
    var permissionsRequester: PermsRequester? = null

    lateinit var adapter: UniversalRecyclerAdapter

    var searchPhrase: String? = null
    /**
     * The adapter reads this list directly, so it is only replaced on the main thread, together
     * with adapter.itemsCount.
     */
    var itemsList = listOf<AudioData>()

    /**
     * Holds the pending delayed refresh, if any, so a newer schedule or onDestroy can cancel it.
     */
    var updateDelayTimer: Timer? = null

    var onAttachAction: (() -> Unit)? = null
    var onDetachAction: (() -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onAttachAction?.invoke()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLibraryTab1Binding.inflate(inflater, container, false)

        // Список
        adapter = UniversalRecyclerAdapter(
            0,
            onCreateViewAction = { _, parent, _ ->
                AudioItemView(parent.context).apply {
                    setMenuShowing(false)
                }
            },
            onBindViewAction = { _, holder, position ->
                val view = holder.itemView as AudioItemView
                val item = itemsList[itemsList.size - position - 1]
                view.setData(item)
                // Клики
                view.onClickAction = click@{
                    // A click can arrive after the fragment is detached; with no context the click
                    // is ignored.
                    context ?: return@click
                    ActivityEffects.show(requireContext(), "audio", view.audioData)
                }
            }
        )
        binding.filesList.setAdapter(adapter)

        // Разрешения
        permissionsRequester = PermsRequester(readAudio = true)
        permissionsRequester?.addListener(object : PermsRequester.Listener {

            override fun onRequestComplete(grantedAll: Boolean) {
                super.onRequestComplete(grantedAll)
                if (!grantedAll && activity != null) {
                    // Set before tryDismiss, so a dismissal caused by the apply button does not
                    // finish the activity; any other way of closing the dialog does.
                    var askedAgain = false
                    // Запрашиваем разрешения
                    DialogPermissionRequired(requireActivity())
                        .also {
                            // По кнопке подтверждения
                            it.onApplyAction = {
                                askedAgain = true
                                it.tryDismiss()
                                // Снова запрашиваем
                                permissionsRequester?.update(requireActivity())
                            }
                            // Если диалог был закрыт иначе
                            it.setOnDismiss {
                                if (!askedAgain) activity?.finish()
                            }
                        }
                        .tryShow(requireActivity())
                } else {
                    // The permission is granted, or the activity is already gone, so the list is
                    // refreshed instead.
                    updateList()
                }
            }
        })

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a pending 50 ms refresh from firing after the fragment is
        // destroyed.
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
        permissionsRequester?.update(requireActivity())
    }

    override fun onStart() {
        super.onStart()
        updateListDelayed()
    }

    fun updateListDelayed() {
        // Обновляем список
        binding.filesList.visibility = View.GONE
        // Without a requester the list stays hidden until a later refresh.
        permissionsRequester ?: return
        if (permissionsRequester?.check(requireActivity()) == true) {
            // Scheduling again cancels the previous timer, so only the latest request within 50 ms
            // runs.
            updateDelayTimer?.cancel()
            val timer = Timer()
            updateDelayTimer = timer
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // Each timer fires once, so its background thread is stopped right after the
                    // tick.
                    timer.cancel()
                    Handler(Looper.getMainLooper()).post(object : Runnable {
                        override fun run() {
                            // The field is cleared only if it still points to this timer, because
                            // a newer schedule may have replaced it.
                            if (updateDelayTimer === timer) updateDelayTimer = null
                            // The post runs later, by which time the fragment may already be
                            // detached.
                            if (isAdded) {
                                updateList()
                            }
                        }
                    })

                }
            }, 50)
        }
    }

    private fun updateList() {
        context ?: return
        permissionsRequester ?: return
        if (permissionsRequester!!.check(requireActivity())) {
            lifecycleScope.launch(Dispatchers.IO) {
                // A null query result is treated as an empty list.
                val newItems = Audio.query(requireContext(), searchPhrase = searchPhrase) ?: listOf()
                // The adapter and views are changed on the main thread, not on the IO dispatcher.
                Handler(Looper.getMainLooper()).post(
                    object : Runnable {
                        override fun run() {
                            itemsList = newItems
                            adapter.itemsCount = itemsList.size
                            adapter.notifyDataSetChanged()
                            binding.filesList.visibility = View.VISIBLE
                            // The list was just refreshed, so any delayed refresh still pending is
                            // dropped.
                            updateDelayTimer?.cancel()
                            updateDelayTimer = null
                        }
                    }
                )
            }
        }
    }

}
