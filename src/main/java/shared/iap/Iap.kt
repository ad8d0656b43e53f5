/*
 * Wraps the Play Billing client in one shared instance that connects once, looks up product
 * details, starts purchase flows and reports outcomes to registered listeners. begin() must run
 * first: it builds the client with this object as both connection and purchase listener, restores
 * the last seen currency and starts the connection, whose outcome reaches listeners as
 * onIapConnected or onIapConnectFailed. Purchase updates are handled on an IO coroutine,
 * acknowledged through IapUtils, then reported on the main thread. In test mode the real buy calls
 * return false and the test methods report results directly. Destroying through the companion ends
 * the connection and clears shared state.
 */
package shared.iap

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Iap : BillingClientStateListener, PurchasesUpdatedListener {
	var appContext: Context? = null
	var billingClient: BillingClient? = null
		/**
		 * Assigned only by begin and destroy, so null means not started or destroyed, and most
		 * methods use that as an early-return guard.
		 */
		private set
	var consumables: List<String>? = null
	var handler: Handler? = null
	/**
	 * Once set it is never reset, so a destroyed instance stays inert and inst() must hand out a
	 * new one.
	 */
	private var isDestroyed = false
	internal var isTestPurchases = false
	var onLog: ((String, String) -> Unit)? = null
	private var prefs: SharedPreferences? = null
	val TAG = "Alleria.Iap"
	internal var isTestPurchasesDialog = true
	/**
	 * Makes begin one-shot: a second call returns early, even with different test flags.
	 */
	private var isFirst = true
	/**
	 * Last product handed to launchBillingFlow, used when a purchase update arrives with no
	 * purchase list.
	 */
	private var buyingProductId: String? = null

	// Guarda la moneda en LiveData y en las preferencias.
	var lastPriceCurrencyCode: String = ""
		/**
		 * Setting LiveData.value needs the main thread, which is why tryQueryProduct assigns this
		 * inside withContext(Dispatchers.Main); commit writes the preference synchronously.
		 */
		private set(code) {
			field = code
			lastPriceCurrencyCodeLiveData.value = code
			prefs?.edit()?.putString("lastCurrency", field)?.commit()
		}
	val lastPriceCurrencyCodeLiveData = MutableLiveData("")
	private val listeners: MutableList<IapListener> = ArrayList()

	/**
	 * Listeners are told before the list is cleared, and iteration runs over a copy so a listener
	 * that removes itself does not disturb the loop. billingClient is nulled before endConnection
	 * so any late connection callback sees null and returns early.
	 */
	private fun destroy() {
		if (isDestroyed) return
		isDestroyed = true
		for (listener in listeners.toList()) {
			listener.onIapDestroyed()
		}
		listeners.clear()
		val client = billingClient
		billingClient = null
		client?.endConnection()
		consumables = null
		onLog = null
		appContext = null
		prefs = null
	}

	/**
	 * On failure every product in the purchase is reported failed regardless of its state. On
	 * success only a PURCHASED purchase that is acknowledged is reported; pending ones, or a
	 * failed acknowledgement, produce no callback at all.
	 */
	private suspend fun handlePurchase(purchase: Purchase, isSuccess: Boolean, isRestored: Boolean) {
		if (billingClient == null || isDestroyed) return
		onLog?.invoke(TAG, "handlePurchase() state ${purchase.purchaseState}")
		if (!isSuccess) {
			for (productId in purchase.products) {
				if (isDestroyed) return
				withContext(Dispatchers.Main) {
					invokeOnPurchaseComplete(productId, false, isRestored)
				}
			}
			return
		}
		if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
		val client = billingClient
		// The client is read into a local because destroy may null the field from another thread
		// while this coroutine runs.
		val acknowledged = if (client != null) with(IapUtils) { client.tryAcknowledge(purchase) } else false
		if (!acknowledged) return
		for (productId in purchase.products) {
			if (isDestroyed) return
			withContext(Dispatchers.Main) {
				invokeOnPurchaseComplete(productId, true, isRestored)
			}
		}
	}

	/**
	 * Iterates a copy so listeners may add or remove listeners during the callback; an exception
	 * from one listener is logged and the rest are still called, but a destroy mid-loop stops
	 * delivery.
	 */
	private fun invokeOnPurchaseComplete(productId: String, isSuccess: Boolean, isRestored: Boolean) {
		onLog?.invoke(
			TAG,
			"invokeOnPurchaseComplete(productId: $productId, isSuccess: $isSuccess, isRestored: $isRestored) "
		)
		for (listener in listeners.toList()) {
			if (isDestroyed) break
			try {
				listener.onIapPurchaseComplete(productId, isSuccess, isRestored)
			} catch (e: Exception) {
				onLog?.invoke(TAG, e.message.toString())
			}
		}
	}

	fun addListener(listener: IapListener) {
		// Duplicates are ignored, so each listener gets one callback per event.
		if (!listeners.contains(listener)) {
			listeners.add(listener)
		}
	}

	fun removeListener(listener: IapListener) {
		listeners.remove(listener)
	}

	fun begin(context: Context, isTestPurchases: Boolean = false, isTestPurchasesDialog: Boolean = true) {
		if (isDestroyed || !isFirst) return
		isFirst = false
		handler = Handler(Looper.getMainLooper())
		appContext = context.applicationContext
		prefs = appContext?.getSharedPreferences("Alleria.Iap", Context.MODE_PRIVATE)
		// The current value is the default, so a missing key keeps the empty string; the
		// assignment goes through the setter, which also fills the LiveData.
		prefs?.getString("lastCurrency", lastPriceCurrencyCode)?.let { lastPriceCurrencyCode = it }
		this.isTestPurchases = isTestPurchases
		this.isTestPurchasesDialog = isTestPurchasesDialog
		// Pending purchases are allowed for one-time products and prepaid plans; such purchases
		// reach handlePurchase in PENDING state and stop at its state check.
		val params = PendingPurchasesParams.newBuilder()
			.enableOneTimeProducts()
			.enablePrepaidPlans()
			.build()
		billingClient = BillingClient.newBuilder(context.applicationContext)
			.setListener(this)
			.enablePendingPurchases(params)
			.build()
		// The result arrives later through onBillingSetupFinished.
		billingClient?.startConnection(this)
	}

	/**
	 * The first pricing phase of the first subscription offer wins; a one-time offer is the
	 * fallback, and null comes back when neither exists.
	 */
	fun getProductCurrencyOrNull(productDetails: ProductDetails): String? {
		productDetails.subscriptionOfferDetails
			?.getOrNull(0)
			?.pricingPhases
			?.pricingPhaseList
			?.getOrNull(0)
			?.priceCurrencyCode
			?.let { return it }
		productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode?.let { return it }
		return null
	}

	fun isReady(): Boolean {
		return billingClient?.isReady == true
	}

	/**
	 * No reconnect is attempted here; listeners decide what to do.
	 */
	override fun onBillingServiceDisconnected() {
		if (billingClient == null) return
		onLog?.invoke(TAG, "disconnected")
		for (listener in listeners.toList()) {
			listener.onIapDisconnected()
		}
	}

	override fun onBillingSetupFinished(billingResult: BillingResult) {
		if (billingClient == null) return
		if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
			onLog?.invoke(TAG, "connect success")
			for (listener in listeners.toList()) {
				listener.onIapConnected()
			}
		} else {
			onLog?.invoke(TAG, "connect failed")
			for (listener in listeners.toList()) {
				listener.onIapConnectFailed()
			}
		}
	}

	override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
		if (billingClient == null || isDestroyed) return
		// A null list, whatever the response code, is reported as a failure of the product last
		// launched; if no flow was launched nothing is reported.
		if (purchases == null) {
			buyingProductId?.let { invokeOnPurchaseComplete(it, false, false) }
			return
		}
		CoroutineScope(Dispatchers.IO).launch {
			// ITEM_ALREADY_OWNED cuenta como exito y como compra restaurada.
			val responseCode = billingResult.responseCode
			// For example, OK gives success without restore, while any other code such as ERROR
			// makes both false, so each product is reported failed.
			val isSuccess = responseCode == BillingClient.BillingResponseCode.OK ||
				responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
			val isRestored = responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
			for (purchase in purchases) {
				handlePurchase(purchase, isSuccess, isRestored)
			}
		}
	}

	/**
	 * The callback is empty, so the only effect visible here is the currency update each
	 * successful query makes.
	 */
	fun queryDefaultsForCache(isSubs: Boolean, productIds: Array<String>) {
		for (productId in productIds) {
			tryQueryProduct(productId, isSubs) { }
		}
	}

	/**
	 * True means the billing flow was launched, not that the purchase finished; the outcome comes
	 * through onPurchasesUpdated. In test mode it returns false so callers use the test methods.
	 */
	fun tryBuyNonCons(activity: Activity, productDetails: ProductDetails): Boolean {
		if (billingClient == null || isDestroyed || isTestPurchases) return false
		val productId = productDetails.productId
		if (!isReady()) {
			onLog?.invoke(TAG, "tryBuyNonCons() product: $productId, failed: not connected")
			return false
		}
		if (productDetails.oneTimePurchaseOfferDetails == null) {
			onLog?.invoke(TAG, "tryBuyNonCons() product: $productId, failed: no offers available")
			return false
		}
		if (productDetails.oneTimePurchaseOfferDetails == null) {
			onLog?.invoke(TAG, "tryBuyNonCons() product: $productId, failed: offerDetails not exists")
			return false
		}
		return try {
			val productDetailsParamsList = listOf(
				BillingFlowParams.ProductDetailsParams.newBuilder()
					.setProductDetails(productDetails)
					.build()
			)
			val params = BillingFlowParams.newBuilder()
				.setProductDetailsParamsList(productDetailsParamsList)
				.build()
			// Set before launching so a later update without purchases can still name the product.
			buyingProductId = productId
			billingClient!!.launchBillingFlow(activity, params)
			true
		} catch (e: Exception) {
			onLog?.invoke(TAG, "tryBuyNonCons() product: $productId, failed:\n\n${e.stackTraceToString()}")
			false
		}
	}

	/**
	 * Reports synchronously on the caller's thread; error true becomes isSuccess false.
	 */
	fun tryBuyNonConsTest(productId: String, error: Boolean): Boolean {
		if (billingClient == null || isDestroyed) return false
		if (isTestPurchases) {
			invokeOnPurchaseComplete(productId, !error, false)
			return true
		}
		return false
	}

	/**
	 * offerId is an index into subscriptionOfferDetails: with two offers, 1 picks the second and 2
	 * fails with false.
	 */
	fun tryBuySubs(activity: Activity, productDetails: ProductDetails, offerId: Int = 0): Boolean {
		if (billingClient == null || isDestroyed || isTestPurchases) return false
		val productId = productDetails.productId
		if (!isReady()) {
			onLog?.invoke(TAG, "tryBuySub() product: $productId, offerId: $offerId, failed: not connected")
			return false
		}
		if (productDetails.subscriptionOfferDetails == null) {
			onLog?.invoke(TAG, "tryBuySub() product: $productId, offerId: $offerId, failed: no offers available")
			return false
		}
		val offerDetails = productDetails.subscriptionOfferDetails!!.getOrNull(offerId)
		if (offerDetails == null) {
			onLog?.invoke(
				TAG,
				"tryBuySub() product: $productId, offerId: $offerId, failed: offerDetails for offerTokenId not exists"
			)
			return false
		}
		return try {
			val productDetailsParamsList = listOf(
				BillingFlowParams.ProductDetailsParams.newBuilder()
					.setProductDetails(productDetails)
					.setOfferToken(offerDetails.offerToken)
					.build()
			)
			val params = BillingFlowParams.newBuilder()
				.setProductDetailsParamsList(productDetailsParamsList)
				.build()
			buyingProductId = productId
			billingClient!!.launchBillingFlow(activity, params)
			true
		} catch (e: Exception) {
			onLog?.invoke(
				TAG,
				"tryBuySub() product: $productId, offerId: $offerId, failed:\n\n${e.stackTraceToString()}"
			)
			false
		}
	}

	fun tryBuyTestDialog(context: Context, product: IapProduct) {
		if (billingClient == null || isDestroyed) return
		onLog?.invoke(TAG, "tryBuyTestDialog() product: $product, ")
		ActivityPurchase.show(context, product)
	}

	/**
	 * onComplete runs once: immediately with null when the client is absent, destroyed or not
	 * ready, otherwise on the main thread after the query.
	 */
	fun tryQueryProduct(productId: String, isSubs: Boolean = false, onComplete: (ProductDetails?) -> Unit) {
		if (billingClient == null) {
			onComplete(null)
			return
		}
		if (isDestroyed) {
			onComplete(null)
			return
		}
		if (!isReady()) {
			onComplete(null)
			return
		}
		CoroutineScope(Dispatchers.IO).launch {
			var productDetails: ProductDetails? = null
			onLog?.invoke(TAG, "query productId: $productId")
			try {
				val product = QueryProductDetailsParams.Product.newBuilder()
					.setProductId(productId)
					.setProductType(if (isSubs) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP)
					.build()
				val params = QueryProductDetailsParams.newBuilder()
					.setProductList(listOf(product))
					.build()
				// This is the suspending extension, so the IO coroutine waits for the result
				// without a callback.
				val result: ProductDetailsResult? = billingClient?.queryProductDetails(params)
				val productDetailsList = result?.productDetailsList
				// Only one product was requested, so only the first entry is used; an empty or
				// missing list leaves the result null.
				if (!productDetailsList.isNullOrEmpty()) {
					productDetails = productDetailsList[0]
				}
			} catch (e: Exception) {
				onLog?.invoke(TAG, e.message.toString())
				productDetails = null
			}
			val details = productDetails
			withContext(Dispatchers.Main) {
				if (details == null) {
					onLog?.invoke(TAG, "query failed! productId: $productId")
				} else {
					// Each successful query overwrites the stored currency with this product's
					// currency.
					getProductCurrencyOrNull(details)?.let { lastPriceCurrencyCode = it }
				}
				onComplete(details)
			}
		}
	}

	/**
	 * Same as tryBuyNonConsTest but logs the request first.
	 */
	fun tryTestBuyComplete(productId: String, error: Boolean): Boolean {
		if (billingClient == null || isDestroyed) return false
		onLog?.invoke(TAG, "tryTestBuyComplete() product: $productId, error $error isTestPurchases $isTestPurchases")
		if (isTestPurchases) {
			invokeOnPurchaseComplete(productId, !error, false)
			return true
		}
		return false
	}

	companion object {
		/**
		 * Created on the first inst() call and dropped by destroy.
		 */
		private var inst: Iap? = null

		fun inst(): Iap {
			if (inst == null) {
				inst = Iap()
			}
			return inst!!
		}

		fun destroy() {
			inst?.destroy()
			// Clearing the reference makes the next inst() return a fresh instance, which needs
			// begin again.
			inst = null
		}

		/**
		 * Intenta el intent directo `market://details`, con fallback a la
		 * pagina https publica de la app.
		 */
		fun openGooglePlayPage(context: Context) {
			// Uses the running app's own package name, so the store page shown is this app's.
			val appPackageName = context.applicationContext.packageName
			try {
				context.startActivity(
					Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=$appPackageName")
					)
				)
			} catch (e: ActivityNotFoundException) {
				// Reached when no installed app handles the market scheme, for example without the
				// Play Store; the browser URL then opens the same page.
				context.startActivity(
					Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
					)
				)
			}
		}

		/**
		 * Abre la lista de suscripciones de Google Play; si falla, se avisa
		 * con un Toast.
		 */
		fun showGooglePlaySubscriptions(context: Context) {
			// Any exception is caught and its message shown briefly instead of crashing the
			// caller.
			try {
				context.startActivity(
					Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/account/subscriptions")
					)
				)
			} catch (e: Exception) {
				Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
			}
		}
	}
}
