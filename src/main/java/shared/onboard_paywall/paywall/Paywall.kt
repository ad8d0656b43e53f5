/*
 * Hosts a paywall view inside a FrameLayout container that stays the same while the inner view is
 * swapped. A PaywallDataFetcher feeds it data through a callback, which stores the data and
 * refreshes the view. The view is rebuilt only when the data's id differs from lastPaywallId;
 * otherwise the existing view just has data and settings reapplied. View events come back through
 * an internal listener and are passed on to registered PaywallListeners or to a product's purchase
 * action. No view is built until getView or a load method supplies a context, and release clears
 * everything.
 */
package shared.onboard_paywall.paywall

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import shared.AppUtils
import shared.onboard_paywall.OnboardPaywall

class Paywall(val type: String? = null) {

    var showing = false; private set
    var paywallView: PaywallView? = null; private set
    var paywallData: PaywallData? = null; private set
    var lastPaywallId = -1; private set

    private var context: Context? = null
    private var permanentView: FrameLayout? = null

    private var enableProgressBar: Boolean = false
    private var enableCloseButton: Boolean = true
    private var selectedProduct: Int = 0

    private var firstSetData: Boolean = false
    private var showFirstTime: Boolean = true

    private var listeners: MutableList<PaywallListener> = mutableListOf()
    /**
     * The fetcher fetches once in its own constructor, so this callback already runs while Paywall
     * is being built; context is still null then, so it only stores the data and picks the default
     * product.
     */
    private val paywallDataFetcher: PaywallDataFetcher =
        PaywallDataFetcher(type) { paywallData ->
            this.paywallData = paywallData
            // The default product is applied only the first time non-null data arrives, so later
            // refetches don't overwrite the user's choice.
            if (!firstSetData && paywallData != null) {
                firstSetData = true
                this.selectedProduct = paywallData.defaultSelectedProduct ?: selectedProduct
            }
            updatePaywallView()
    }

    private val paywallViewListener = object : PaywallViewListener {
        override fun onShow() {
            // A copy is iterated so a listener can add or remove listeners inside its callback.
            listeners.toList().forEach { it.onShow() }
        }

        override fun onClose() {
            listeners.toList().forEach { it.onClose() }
        }

        override fun onBuyClicked(activity: Activity, product: Int) {
            AppUtils.event("sub_button_tapped")
            // A missing product list or an out-of-range index yields null, and the tap then does
            // nothing.
            paywallDataFetcher.paywallData?.productsData?.getOrNull(product)?.purchaseAction?.invoke(activity)
        }

        override fun onProductClicked(product: Int) {
            // Stored so that a rebuilt view reselects the same product.
            selectedProduct = product
            paywallView?.selectProduct(product)
        }
    }

    /**
     * The flag is kept so views created later get the same setting.
     */
    fun enableProgressBar(enable: Boolean) {
        this.enableProgressBar = enable
        paywallView?.enableProgressBar(enable)
    }

    fun enableCloseButton(enable: Boolean) {
        this.enableCloseButton = enable
        paywallView?.enableCloseButton(enable)
    }

    /**
     * Each call replaces the container with a new, empty FrameLayout and builds a fresh view into
     * it; the old container is emptied.
     */
    fun getView(context: Context): View {
        this.context = context
        permanentView?.removeAllViews()
        permanentView = FrameLayout(context)
        createNewPaywallView()
        return permanentView!!
    }

    /**
     * Once the context is set, the fetch's callback can build or update the view in the container.
     */
    fun loadPaywallView(context: Context) {
        this.context = context
        if (permanentView == null) permanentView = FrameLayout(context)
        paywallDataFetcher.apply {
            fetchData()
        }
    }

    fun loadPaywallViewLoopUntilSuccess(context: Context) {
        this.context = context
        if (permanentView == null) permanentView = FrameLayout(context)
        paywallDataFetcher.apply {
            startFetchLoopUntilSuccess()
        }
    }

    /**
     * Returns true only when a new view was built. With lastPaywallId 5 and a view present: id 5
     * or a null id reapplies data and returns false, while id 7 rebuilds and returns true. With no
     * view, it always rebuilds.
     */
    private fun updatePaywallView(): Boolean {
        if (context == null) return false
        if (this.paywallView != null) {
            if (paywallData?.id == null) {
                setPaywallDataToPaywallView()
                return false
            }
            val paywaldId = paywallData!!.id!!
            if (paywaldId == lastPaywallId) {
                setPaywallDataToPaywallView()
                return false
            }
        }
        createNewPaywallView()
        return true
    }

    private fun createNewPaywallView() {
        this.paywallView?.release()
        this.paywallView = null

        if (this.context == null) return
        val id = paywallData?.id
        // Any type containing "discount" takes the discount layout.
        val view = if (type?.contains("discount") == true) {
            OnboardPaywall.getDiscountPaywallView(this.context!!, id)
        } else {
            OnboardPaywall.getPaywallView(this.context!!, id)
        }
        this.paywallView = view
        // A null id keeps the previous lastPaywallId.
        this.lastPaywallId = id ?: lastPaywallId

        permanentView?.removeAllViews()
        this.paywallView?.let { permanentView?.addView(it.view) }
        setPaywallDataToPaywallView()
        if (showing)
            listeners.toList().forEach { it.onShowNewPaywallLayout(id) }
    }

    private fun setPaywallDataToPaywallView() {
        paywallView?.setViewListener(paywallViewListener)
        paywallView?.setPaywallData(paywallData)
        paywallView?.selectProduct(this.selectedProduct)
        paywallView?.enableProgressBar(enableProgressBar)
        paywallView?.enableCloseButton(enableCloseButton)
    }

    /**
     * showing is set before updating, so a rebuild already notifies listeners; otherwise they are
     * notified here with lastPaywallId.
     */
    fun show() {
        showing = true
        if (!updatePaywallView()) {
            listeners.toList().forEach { it.onShowNewPaywallLayout(lastPaywallId) }
        }
        // Fires only on the first show, and only before any hide. If data has no callback yet, the
        // flag stays true, so a later show can still fire it.
        if (paywallDataFetcher.paywallData?.onShowFirstTime != null) {
            if (showFirstTime)
                paywallDataFetcher.paywallData?.onShowFirstTime?.invoke()
            showFirstTime = false
        }
        paywallView?.show()
    }

    fun hide() {
        showing = false
        showFirstTime = false
        paywallView?.hide()
    }
    /**
     * Duplicate listeners are ignored.
     */
    fun addListener(listener: PaywallListener) {
        if (!listeners.contains(listener))
            listeners.add(listener)
    }
    fun removeListener(listener: PaywallListener) {
        listeners.remove(listener)
    }

    /**
     * After release the fetcher ignores further fetches, so this instance cannot load data again.
     */
    fun release() {
        this.permanentView?.removeAllViews()
        this.permanentView = null
        this.context = null
        paywallDataFetcher.release()
        this.paywallView?.release()
        this.paywallView = null
        listeners.clear()
    }
}
