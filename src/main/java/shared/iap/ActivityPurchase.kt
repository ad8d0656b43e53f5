/*
 * Shows a test purchase screen for one product and reports the user's choice back to the Iap
 * singleton. The companion show packs product fields into intent extras, and onCreate reads them,
 * fills the views, wires the buttons to tryTestBuyComplete and registers the screen as a listener
 * until onDestroy. When a matching successful, non-restore purchase arrives, the screen switches
 * once from the purchasing view to the purchased view.
 */
package shared.iap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.seldenex.shared.R

class ActivityPurchase : AppCompatActivity(),IapListener {
    companion object {
        fun show(context: Context, iapProduct: IapProduct) {
            val intent = Intent(context, ActivityPurchase::class.java)
            // Starting an activity from a non-activity context needs a new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            val sku = iapProduct.productSku
            // The "sku" extra carries the queried productId when data exists, else productSku; a
            // missing price or period becomes an empty string and missing trial days become 0.
            val name = iapProduct.data?.productId ?: sku
            val price = iapProduct.data?.price ?: ""
            val daysFree = iapProduct.data?.trialDurationDays ?: 0
            val period = iapProduct.data?.subsDuration ?: ""

            intent.putExtra("sku", name)
            intent.putExtra("price", price)
            intent.putExtra("daysFree", daysFree)
            intent.putExtra("period", period)
            context.startActivity(intent)
        }
    }

    var productSku: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        productSku = intent.getStringExtra("sku") ?: ""
        // Without a product id nothing can be matched, so the screen closes at once.
        if (productSku.isBlank() || productSku.isEmpty()){
            finish()
            return
        }
        val price = intent.getStringExtra("price") ?: ""
        val daysFree = intent.getIntExtra("daysFree", 0)
        val period = intent.getStringExtra("period") ?: ""
        val testData =
            "Цена: $price\nДней бесплатно: $daysFree\nПериод: $period"
        setContentView(R.layout.activity_purchase)
        val productPurchasing: View = findViewById(R.id.productPurchasing)!!
        val productPurchased: View = findViewById(R.id.productPurchased)!!
        productPurchasing.visibility = View.VISIBLE
        productPurchased.visibility = View.GONE
        val skuText: TextView = findViewById(R.id.skuText)!!
        val purchasedProductText: TextView = findViewById(R.id.purchasedProductText)!!
        skuText.text = productSku
        purchasedProductText.text = productSku
        val dataText: TextView = findViewById(R.id.dataText)!!
        dataText.text = testData
        val cancel: View = findViewById(R.id.cancel)!!
        val buy: View = findViewById(R.id.buy)!!
        val bg: View = findViewById(R.id.bg)!!

        onPurchased = {
            productPurchasing.visibility = View.GONE
            productPurchased.visibility = View.VISIBLE
        }

        // Tapping the background or cancel closes the screen and reports with true; buy reports
        // with false and leaves the screen open.
        bg.setOnClickListener {
            finish()
            Iap.inst().tryTestBuyComplete(productSku, true)
        }
        cancel.setOnClickListener {
            finish()
            Iap.inst().tryTestBuyComplete(productSku, true)
        }
        buy.setOnClickListener {
            Iap.inst().tryTestBuyComplete(productSku, false)
        }
        // Paired with removeListener in onDestroy.
        Iap.inst().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Iap.inst().removeListener(this)
    }


    private var onPurchased: (() -> Unit)? = null

    override fun onIapPurchaseComplete(productId: String, isSuccess: Boolean, isRestore: Boolean) {
        super.onIapPurchaseComplete(productId,isSuccess,isRestore)
        // Fires only for this screen's product, on success and not restore; clearing afterwards
        // makes the view switch happen once.
        if (onPurchased != null && productSku == productId && isSuccess && !isRestore) {
            onPurchased!!.invoke()
            onPurchased = null
        }
    }
}
