package shared.paywalls.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import shared.paywalls.data.PaywallEvents
import java.lang.ref.WeakReference

/**
 * Hosts a paywall view, forwards its events to the view model and shows or hides it as the
 * fragment starts, stops or changes hidden state.
 */
abstract class PaywallFragmentBase : Fragment(), Paywall {

    var params: Bundle? = null
    /**
     * Creates the bundle on first use, runs the block on it and returns this so calls can be
     * chained before the fragment is attached.
     */
    fun applyParams(block: Bundle.() -> Unit): PaywallFragmentBase {
        if (params == null) params = Bundle()
        params?.block()
        return this
    }

    abstract val viewModel: PaywallViewModelBase
    internal var paywallView: PaywallViewBase? = null

    abstract val content: (Context) -> View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The weak reference lets the view model reach the activity without keeping it alive.
        viewModel.activityWeak = WeakReference(activity)
        // Params must be set before this point; later changes do not reach the view model.
        viewModel.applyParams(params)

        val view = content(requireContext())
        // Only a PaywallViewBase gets events, show, hide and state; any other view leaves
        // paywallView null, making those calls no-ops.
        paywallView = if (view is PaywallViewBase) {
            view.setEventHandler { viewModel.handleEvent(it) }
            view
        } else null

        return view

    }

    override fun onDestroyView() {
        super.onDestroyView()
        paywallView?.release()
        paywallView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Whichever of the two callbacks runs first releases the view and nulls it, so the second
        // does nothing.
        paywallView?.release()
        paywallView = null
    }

    /**
     * Guards against onStart and onHiddenChanged both calling onShow, so show and the Showed event
     * happen once per visible period.
     */
    var isShowing = false

    override fun onStart() {
        super.onStart()
        if(!isHidden) onShow()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden) onShow() else onHide()
    }

    override fun onStop() {
        super.onStop()
        if(!isHidden) onHide()
    }

    fun onShow() {
        if(!isShowing) {
            isShowing = true
            // The Showed event is only sent once data is non-null.
            paywallView?.show()
            (viewModel.data.value)?.let { viewModel.handleEvent(PaywallEvents.Showed(it)) }
        }
    }

    fun onHide() {
        if(isShowing) {
            isShowing = false
            paywallView?.hide()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(paywallView == null) return

        // Collection stops once the fragment is gone or the paywall view was released
        lifecycleScope.launch {
            viewModel.state.takeWhile {
                // Checked per emission; once false, collection ends and is not restarted.
                isAdded && !isDetached && !isRemoving && paywallView != null
            }.collect {
                paywallView?.setState(it)
            }
        }

        lifecycleScope.launch {
            viewModel.data.takeWhile {
                isAdded && !isDetached && !isRemoving && paywallView != null
            }.collect {
                paywallView?.setData(it)
            }
        }

    }

    /**
     * Lazily creates params like applyParams.
     */
    override fun setPaywallSource(source: String) {
        if (params == null) params = Bundle()
        params?.putString("source", source)
    }

    override fun setPaywallType(type: String) {
        if (params == null) params = Bundle()
        params?.putString("type", type)
    }
}
