package app.ui.paywall.vertical

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import app.AppTestRunner
import app.R
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import java.util.Currency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shared.SharedApp
import shared.SharedAppInterface
import shared.paywalls.Paywalls
import shared.paywalls.PaywallsAdapterClassic
import shared.paywalls.base.PaywallsFragmentsRepo
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents
import shared.paywalls.data.PaywallProductData
import shared.paywalls.data.PaywallsDataRepo
import shared.paywalls.data.ProductPeriod
import shared.paywalls.ui.PaywallWrapperFragment

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class PaywallVerticalFragmentTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val product = PaywallProductData("week299_7d", "$2.99", 2.99, Currency.getInstance("USD"), ProductPeriod.week, 3)

    private val dataRepo = object : PaywallsDataRepo {
        override fun isPaywallCanShow(data: PaywallData?) = data != null
        override fun getPaywallCustomConfig(paywallType: String, paywallId: Int?) = null
        override fun getPaywallId(paywallType: String) = 11
        override fun getPaywallData(paywallType: String, id: Int?, source: String?) =
            PaywallData(paywallType, id ?: -1, config = Paywalls.getPaywallDefaultConfig(context, paywallType, id), products = listOf(product))
        override fun getPaywallDataFlow(type: String) = flowOf(getPaywallData(type, 11))
        override fun getPaywallDataFlow(type: String, id: Int?, source: String?) = flowOf(getPaywallData(type, id, source))
        override fun getPaywallProducts(type: String, id: Int?) = listOf(product)
    }

    private val fragmentsRepo = object : PaywallsFragmentsRepo {
        override fun getPaywallFragment(paywallType: String, paywallId: Int?) =
            PaywallVerticalFragment().applyParams { putInt("theme", 5) }
    }

    @Test
    fun wrapperShowsTheVerticalPaywallWithItsProductAndCloses() {
        SharedApp.appInterface = object : SharedAppInterface() {
            override val isDebug = false
            override val isBannedCurrency = false
            override fun onAnalyticsEvent(name: String, params: Bundle?) {}
            override fun showMainActivity(context: Context, extras: Bundle?) {}
            override fun withOnboardShowReady(onReady: () -> Unit) = onReady()
            override val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics
        }
        Paywalls.adapter = PaywallsAdapterClassic(dataRepo, fragmentsRepo)
        val events = mutableListOf<PaywallEvent>()
        val job = CoroutineScope(Dispatchers.Main.immediate).launch { Paywalls.paywallEventsFlow.collect { events.add(it) } }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val wrapper = PaywallWrapperFragment().apply { type = "inside" }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, wrapper).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val paywall = wrapper.childFragmentManager.fragments.single() as PaywallVerticalFragment
        val view = paywall.requireView() as PaywallVerticalView
        assertEquals(R.drawable.paywall_themed_bg11, view.binding.theme?.bg)
        assertTrue(view.isVisible && view.binding.product0Button.isVisible)
        assertEquals(context.getString(R.string.t_continue), view.binding.buttonContinueText.text.toString())
        assertTrue(events.any { it is PaywallEvents.ProductsShowed && it.paywallData?.id == 11 })

        view.binding.buttonClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(events.last() is PaywallEvents.Close)
        job.cancel()
    }
}
