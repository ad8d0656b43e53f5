/*
 * Hosts one paywall variant fragment as a child, chosen by type and by an id the view model
 * publishes. Once the view exists it asks the view model to load for the type, then rebuilds the
 * child each time the id changes. Start, stop and hidden changes toggle isShowing, and each switch
 * to showing schedules a check that closes the paywall if no child fragment exists.
 */
package shared.paywalls.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import com.seldenex.shared.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import shared.SharedApp
import shared.paywalls.Paywalls
import shared.paywalls.base.Paywall
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents

class PaywallWrapperFragment : Fragment() {

    val viewModel: PaywallWrapperViewModel by viewModels()

    var type = "inside"
    var source = ""
    /**
     * Starting at -1 makes a first id of null still count as a change, so the first call to
     * tryRecreateFragment builds a child.
     */
    private var paywallId : Int? = -1
    var skipped = false
        private set
    var paywallVariantFragment: Fragment? = null

    private var isShowing = false

    init {
        if (SharedApp.appInterface.isDebug) {
            // Posting defers the log until the current main-thread task ends, so values assigned
            // right after construction in that task show up.
            Handler(Looper.getMainLooper()).post {
                Log.e("PaywallTypeFragment", "init | type $type source $source")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onShow()
        } else {
            onHide()
        }
    }

    fun onHide() {
        if (isShowing) {
            isShowing = false
        }
    }

    fun onShow() {
        if (!isShowing) {
            isShowing = true
            skipIfNull()
        }
    }

    override fun onStart() {
        super.onStart()
        // A hidden fragment is shown or hidden through onHiddenChanged instead, so start and stop
        // only count while visible.
        if (!isHidden) {
            onShow()
        }
    }

    override fun onStop() {
        super.onStop()
        if (!isHidden) {
            onHide()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.tryLoadForType(type)

        // Uses the current id at once, before the collector below starts.
        tryRecreateFragment(viewModel.paywallId.value)

        lifecycleScope.launch(Dispatchers.Main) {
            // Collection ends at the first emission after the fragment is removed or detached.
            viewModel.paywallId
                .takeWhile { isAdded && !isDetached && !isRemoving }
                .collect {
                    tryRecreateFragment(it)
                }
        }
    }

    fun recreateFragment() {
        // With type "inside" and id 3 the tag is "inside|3", so a child already added under that
        // tag is reused.
        val fragmentTag = "$type|$paywallId"
        // Flushes earlier commits so findFragmentByTag can see them.
        childFragmentManager.executePendingTransactions()
        paywallVariantFragment = childFragmentManager.findFragmentByTag(fragmentTag)

        if (paywallVariantFragment == null) {
            // Leaving the child null here lets skipIfNull close the paywall.
            val repo = Paywalls.adapter.fragmentsRepo ?: return

            val fragment = repo.getPaywallFragment(type, paywallId)
            // Only Paywall fragments receive type and source; any other fragment is shown
            // unchanged.
            val variantFragment = if (fragment is Paywall) fragment else null

            variantFragment?.apply {
                setPaywallType(type)
                setPaywallSource(source)
            }

            paywallVariantFragment = fragment
        }

        paywallVariantFragment?.let {
            it.enterTransition = Fade(Fade.IN)
            childFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, it, fragmentTag)
                .commit()
        }
    }

    // Closes the paywall if no variant fragment is available shortly after showing.
    fun skipIfNull() {
        if (skipped) return
        lifecycleScope.launch {
            // Gives the id flow 300 ms to supply a child first.
            delay(300)
            if (paywallVariantFragment == null) {
                skipped = true

                val event: PaywallEvent = PaywallEvents.Close(null)
                Paywalls.handleEvent(event)
            }
        }
    }

    fun tryRecreateFragment(newPaywallId: Int?) {
        try {
            // paywallId keeps the new value even if recreateFragment throws, and any exception is
            // dropped.
            if (paywallId != newPaywallId) {
                paywallId = newPaywallId
                recreateFragment()
            }
        } catch (_: Exception) {}
    }

}
