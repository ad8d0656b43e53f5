// Stand-in for the Play Store's billing service (com.android.vending, IInAppBillingService) on the
// host: the Play Billing client binds to it unchanged. Products come from catalogue.txt beside this
// file, nothing is owned, and every purchase comes back unpaid.
package com.android.vending.billing

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ProductDetails.RecurrenceMode
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class InAppBillingService(private val catalogue: List<List<String>>) : Binder() {

    private fun find(sku: String?, type: String?) = catalogue.find { it[0] == sku && it[1] == type }

    /** A catalogue line (sku, type, period, micros, currency, price, trial) as ProductDetails reads it. */
    private fun details(line: List<String>): String {
        val (sku, type, period, micros, currency) = line
        fun phase(period: String, micros: Long, price: String, mode: Int, cycles: Int) = JSONObject()
            .put("billingPeriod", period).put("priceAmountMicros", micros).put("priceCurrencyCode", currency)
            .put("formattedPrice", price).put("recurrenceMode", mode).put("billingCycleCount", cycles)
        val product = JSONObject().put("productId", sku).put("type", type).put("title", sku).put("name", sku)
        val paid = phase(period, micros.toLong(), line[5], RecurrenceMode.INFINITE_RECURRING, 0)
        if (type == "inapp") return product.put("oneTimePurchaseOfferDetails", paid).toString()
        val phases = JSONArray()
        if (line[6] != "-") phases.put(phase(line[6], 0, "Free", RecurrenceMode.FINITE_RECURRING, 1))
        val offer = JSONObject().put("basePlanId", sku).put("offerIdToken", "$sku/$period")
            .put("pricingPhases", phases.put(paid))
        return product.put("subscriptionOfferDetails", JSONArray().put(offer)).toString()
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code !in listOf(IS_BILLING_SUPPORTED, PRODUCT_DETAILS, PURCHASES, BUY_INTENT))
            return super.onTransact(code, data, reply, flags)
        data.enforceInterface(DESCRIPTOR)
        data.readInt()
        data.readString()
        reply!!.writeNoException()
        if (code == IS_BILLING_SUPPORTED) {
            reply.writeInt(BillingResponseCode.OK)
            return true
        }
        val answer = Bundle().apply { putInt("RESPONSE_CODE", BillingResponseCode.OK) }
        when (code) {
            PRODUCT_DETAILS -> {
                val type = data.readString()
                data.readInt()
                val skus = data.readBundle()!!.getStringArrayList("ITEM_ID_LIST")!!
                answer.putStringArrayList("DETAILS_LIST", ArrayList(skus.mapNotNull { find(it, type)?.let(::details) }))
            }
            BUY_INTENT -> {
                val sku = data.readString()
                // A buy request never starts a purchase flow here. A known product answers
                // USER_CANCELED and an unknown one ITEM_UNAVAILABLE, whereas the Play Store
                // service returns a BUY_INTENT PendingIntent.
                val unpaid = if (find(sku, data.readString()) == null) BillingResponseCode.ITEM_UNAVAILABLE
                    else BillingResponseCode.USER_CANCELED
                answer.putInt("RESPONSE_CODE", unpaid)
            }
            else -> for (key in listOf("INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST"))
                answer.putStringArrayList(key, ArrayList())
        }
        reply.writeInt(1)
        answer.writeToParcel(reply, 0)
        return true
    }

    companion object {
        private const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"
        private const val ACTION = "com.android.vending.billing.InAppBillingService.BIND"
        private const val IS_BILLING_SUPPORTED = 1
        private const val BUY_INTENT = 8
        private const val PURCHASES = 11
        private const val PRODUCT_DETAILS = 901

        /** Makes the service known to the package manager and hands its Binder to bindService. */
        fun install() {
            val app = RuntimeEnvironment.getApplication()
            val component = ComponentName("com.android.vending", InAppBillingService::class.java.name)
            shadowOf(app.packageManager).addServiceIfNotPresent(component)
            shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(ACTION))
            val catalogue = File("stubs/billing/catalogue.txt").readLines()
                .filter { it.isNotBlank() && !it.startsWith("#") }.map { it.trim().split(Regex("\\s+")) }
            val intent = Intent(ACTION).setPackage(component.packageName).setComponent(component)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, InAppBillingService(catalogue))
        }
    }
}
