/*
 * Drives a multi-page preset onboarding flow on top of the paywall view model base. The user's
 * answers live in this class's own view state, while the current page and the payload come from
 * the base class's state and data. A collector started at construction logs an open event each
 * time the page changes. handleEvent lets the base class process every event first, then applies
 * selections, logs answer events on Continue, and either closes or advances the flow.
 * setUpPagesNumber supplies the page count that Continue compares against to decide when to close.
 */
package app.ui.onboard.preset

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import shared.paywalls.base.PaywallViewModelBase
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents
import shared.utils.event

class PresetOnboardViewModel: PaywallViewModelBase() {

    /**
     * Holds the answers: a collection of toggled purpose indices, a single experience index and
     * the page count.
     */
    private val _viewState = MutableStateFlow(PresetOnboardState())
    val viewState: StateFlow<PresetOnboardState> = _viewState.asStateFlow()

    init {
        viewModelScope.launch {
            // Logs an open event whenever the shown page changes
            var currentPage = -1
            // Starting at -1 makes the first emitted page count as a change. Pages other than 0, 1
            // and 3 only update the tracker, so page 2 logs no open event.
            state.collect {
                if (currentPage != it.page) {
                    if (it.page == 0) event("preset_change_open")
                    if (it.page == 1) event("preset_editing_open")
                    if (it.page == 3) event("preset_complete_open")
                    currentPage = it.page
                }
            }
        }
    }

    override fun handleEvent(event: PaywallEvent) {
        super.handleEvent(event)

        when(event) {
            is PresetOnboardEvent.SelectForWhatItem -> {
                // Toggles membership: selecting 2 on {0, 2} leaves {0}, and then selecting 1 gives
                // {0, 1}.
                _viewState.update {
                    it.copy(
                        selectedForWhatItems = if (it.selectedForWhatItems.contains(event.index)) it.selectedForWhatItems.minus(event.index) else it.selectedForWhatItems.plus(event.index)
                    )
                }
            }
            is PresetOnboardEvent.SelectExperience -> {
                _viewState.update { it.copy(selectedExperience = event.index) }
            }
            is PresetOnboardEvent.Continue -> {
                if (state.value.page == 0) {
                    event("preset_change_next")
                    if (viewState.value.selectedForWhatItems.contains(0)) event("preset_change_singing")
                    if (viewState.value.selectedForWhatItems.contains(1)) event("preset_change_content")
                    if (viewState.value.selectedForWhatItems.contains(2)) event("preset_change_fun")
                    if (viewState.value.selectedForWhatItems.contains(3)) event("preset_change_anonymity")
                    if (viewState.value.selectedForWhatItems.contains(4)) event("preset_change_gaming")
                }
                if (state.value.page == 1) {
                    event("preset_editing_next")
                    if (viewState.value.selectedExperience == 0) event("preset_editing_no_experience")
                    if (viewState.value.selectedExperience == 1) event("preset_editing_minimal")
                    if (viewState.value.selectedExperience == 2) event("preset_editing_basic")
                    if (viewState.value.selectedExperience == 3) event("preset_editing_advanced")
                    if (viewState.value.selectedExperience == 4) event("preset_editing_professional")
                }
                if (state.value.page == 3) {
                    event("preset_complete_next")
                }

                // On the last page this closes instead of advancing. Otherwise it advances only
                // when the base data is non-null, so a null payload leaves Continue with no effect
                // beyond the logged events.
                if (state.value.page == viewState.value.pages) {
                    handleEvent(PaywallEvents.Close(data.value))
                    return
                }
                data.value?.let {
                    handleEvent(
                        PaywallEvents.Continue(it)
                    )
                }
            }
            is PresetOnboardEvent.Close -> {
                if (state.value.page == 0) event("preset_change_close")
                if (state.value.page == 1) event("preset_editing_close")
                handleEvent(PaywallEvents.Close(data.value))
            }
        }
    }

    fun setUpPagesNumber(pages: Int) {
        _viewState.update { it.copy(pages = pages) }
    }
}
