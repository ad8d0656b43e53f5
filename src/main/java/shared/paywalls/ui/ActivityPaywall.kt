/*
 * Hosts a paywall started through show(), which keeps the completion callback in the companion and
 * puts type, source and showAd into the intent extras. onCreate initializes the view model from
 * the intent, moves the callback into it, and finishes at once when canShow() is false. Otherwise
 * it applies an orientation, inflates the layout, attaches a PaywallWrapperFragment keyed by
 * paywall type, and finishes once isEndedState emits true. Back presses go to the view model as
 * events instead of closing the screen directly.
 */
package shared.paywalls.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.seldenex.shared.R
import com.seldenex.shared.databinding.ActivityOnboardPaywallBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import shared.SharedApp
import shared.ads.Ads
import shared.paywalls.data.PaywallEvents
import shared.session.SessionContextCreator
import shared.viewsUi.fadeIn
import shared.viewsUi.setNavBarLightFG
import shared.viewsUi.setOrientationAndRunAfterRecreate
import shared.viewsUi.setStatusBarLightFG

@AndroidEntryPoint(AppCompatActivity::class)
class ActivityPaywall : Hilt_ActivityPaywall() {
    companion object {
        // Handed over to the view model on the next onCreate, then cleared
        private var onComplete: (() -> Unit)? = null

        var defaultOrientation: String = "h"

        fun show(
            context : Context,
            type : String = "inside",
            source : String = "",
            showAd : Boolean = false,
            onComplete : (() -> Unit)? = null,
        ) {
            // A lambda cannot travel in an Intent, so it is kept statically; a second show()
            // before the activity's onCreate replaces the first callback.
            this.onComplete = onComplete

            context.startActivity(
                Intent(
                    context,
                    ActivityPaywall::class.java,
                ).apply {
                    this.putExtras(
                        Bundle().apply {
                            this.putString("type", type)
                            this.putString("source", source)
                            this.putBoolean("showAd", showAd)
                        }
                    )

                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity, such as an application context.
                    if (context !is Activity) this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                },
                context.fadeIn(),
            )
        }
    }

    private val viewModel : ActivityPaywallViewModel by viewModels()
    lateinit var binding: ActivityOnboardPaywallBinding
    private var paywallFragment: PaywallWrapperFragment? = null

    /**
     * super is not called, so back never closes the screen by itself; with null paywallData the
     * press is ignored.
     */
    override fun onBackPressed() {
        viewModel.paywallData?.let { paywallData ->
            viewModel.handleEvent(PaywallEvents.Back(paywallData))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SharedApp.session.addHolderWithLifecycle(this, lifecycle)

        val activity = this

        Ads.pauseAppReturnAdsWhileActivityLife(this)

        viewModel.init(intent)

        // After a recreate the view model survives with its callback while the companion field is
        // already null, so the callback is taken only when the view model lacks one.
        if (viewModel.onComplete == null) {
            viewModel.onComplete = onComplete; onComplete = null
        }

        // When this is false the activity finishes before binding is assigned, so nothing may
        // touch binding on that path.
        if (viewModel.canShow()) {
            setOrientationAndRunAfterRecreate(viewModel.paywallData?.orientation ?: defaultOrientation) {
                val act = activity

                act.setNavBarLightFG(false)
                act.setStatusBarLightFG(false)

                binding = ActivityOnboardPaywallBinding.inflate(act.layoutInflater)
                setContentView(binding.root)

                updateFragment()

                // The collector is bound to the activity lifecycle and is cancelled when the
                // activity is destroyed.
                lifecycleScope.launch {
                    viewModel.isEndedState.collect {
                        if (it) activity.finish()
                    }
                }
            }
        }
        else finish()
    }

    fun setContentFragment(fragment: Fragment, tag : String? = null) {
        if (!isDestroyed && !isFinishing) {
            // Flushing queued transactions first makes the fragments list below reflect the real
            // state.
            supportFragmentManager.executePendingTransactions()

            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    R.animator.fragment_slide_alpha_show,
                    R.animator.fragment_slide_alpha_hide
                )

                // Every fragment other than the target is removed, so at most one content fragment
                // stays attached.
                supportFragmentManager.fragments.forEach {
                    if (it != fragment) remove(it)
                }

                if (!supportFragmentManager.fragments.contains(fragment)) {
                    add(R.id.viewsParent, fragment, tag)
                }

                show(fragment)
                // Runs synchronously and does not throw if the activity state has already been
                // saved.
                commitNowAllowingStateLoss()
            }
        }
    }

    fun updateFragment() {
        // Pending transactions are flushed so that findFragmentByTag sees fragments added just
        // before.
        supportFragmentManager.executePendingTransactions()

        viewModel.paywallData?.let { paywallData ->
            val fragmentTag = "type_${paywallData.type}"

            // A fragment restored after recreation is reused by tag; for example, type "inside"
            // gives the tag "type_inside", and no new fragment is added.
            paywallFragment = supportFragmentManager.findFragmentByTag(fragmentTag) as? PaywallWrapperFragment
            if (paywallFragment == null) {
                paywallFragment = PaywallWrapperFragment().apply {
                    this.type = this@ActivityPaywall.viewModel.type
                    this.source = this@ActivityPaywall.viewModel.source
                }

                setContentFragment(paywallFragment!!, fragmentTag)
            }
        }
    }
}
