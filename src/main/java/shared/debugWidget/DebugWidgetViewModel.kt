/*
 * Holds one debug widget state that all instances share: the selected tab and a row for each
 * remote config value. Creating the ViewModel fills the rows and registers a listener. The
 * listener empties the rows when the remote config is destroyed and rebuilds them after each
 * fetch. obtainEvent routes UI events: edits and resets become test values, and show events open
 * screens through weakActivity, which must be set beforehand.
 */
package shared.debugWidget

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import shared.SharedRate
import shared.paywalls.Paywalls
import shared.remoteconfig.RemoteConfig
import shared.remoteconfig.RemoteConfigListener
import shared.remoteconfig.values.RemoteBoolean
import shared.remoteconfig.values.RemoteDouble
import shared.remoteconfig.values.RemoteFloat
import shared.remoteconfig.values.RemoteInt
import shared.remoteconfig.values.RemoteLong

class DebugWidgetViewModel : ViewModel() {

    companion object {
        /**
         * Lives in the companion, so every ViewModel instance writes to the same flow and every
         * caller of state reads it.
         */
        internal val mutableState = MutableStateFlow(DebugWidgetState())
        val state: StateFlow<DebugWidgetState> = mutableState.asStateFlow()
    }

    /**
     * Weak so a finished activity is not kept alive; while the reference is empty, the show events
     * do nothing.
     */
    var weakActivity: WeakReference<Activity> = WeakReference(null)

    init {
        updateRemoteConfigList()
        RemoteConfig.addListener(object : RemoteConfigListener {
            override fun onRemoteDestroyed() {
                mutableState.update {
                    it.copy(values = emptyList())
                }
            }

            // Rebuilds the rows whether or not the fetch succeeded.
            override fun onRemoteFetched(isSuccess: Boolean) {
                updateRemoteConfigList()
            }
        })
    }

    fun obtainEvent(event: DebugWidgetEvent) {
        if (event is DebugWidgetEvent.RemoteValueChanged) {
            onRemoteValueChanged(event.index, event.newValue)
        } else if (event is DebugWidgetEvent.RemoteValueReset) {
            // A reset is an edit to null, which also clears the row's testValue.
            onRemoteValueChanged(event.index, null)
        } else if (event is DebugWidgetEvent.TabChanged) {
            mutableState.update {
                it.copy(tab = event.tab)
            }
        } else if (event is DebugWidgetEvent.ShowOnboard) {
            weakActivity.get()?.let {
                Paywalls.adapter.showPaywall(it, "onboard")
            }
        } else if (event is DebugWidgetEvent.ShowPaywall) {
            weakActivity.get()?.let {
                Paywalls.adapter.showPaywall(it)
            }
        } else if (event is DebugWidgetEvent.ShowRate) {
            (weakActivity.get() as? AppCompatActivity)?.let {
                SharedRate.tryShowRateRightNow(it)
            }
        }
    }

    /**
     * index must lie within the current rows, or list[index] throws. The row keeps the entered
     * text either way; valid becomes false when no value has the row's key or
     * trySetTestValueString returns false.
     */
    fun onRemoteValueChanged(index: Int, newValue: String?) {
        val list = mutableState.value.values.toMutableList()
        val value = RemoteConfig.getValueByKey(list[index].key)
        val result = value?.trySetTestValueString(newValue) ?: false
        list[index] = list[index].copy(valid = result, testValue = newValue)
        mutableState.update {
            it.copy(values = list)
        }
    }

    fun updateRemoteConfigList() {
        // Runs in viewModelScope, so a pending rebuild is dropped if the ViewModel is cleared
        // first.
        viewModelScope.launch {
            val list = RemoteConfig.getValues().map {
                RemoteValueData(
                    key = it.key,
                    type = when(it) {
                        is RemoteInt -> "int"
                        is RemoteBoolean -> "boolean"
                        is RemoteFloat -> "float"
                        is RemoteLong -> "long"
                        is RemoteDouble -> "double"
                        else -> "string"
                    },
                    default = it.default.toString(),
                    value = it.valueString,
                    testValue = it.testValueString
                )
            }
            mutableState.update {
                it.copy(values = list)
            }
        }
    }
}
