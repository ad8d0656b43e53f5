/*
 * Shows one Adapty-backed paywall, picked by the intent's "type" extra, and closes itself when no
 * usable paywall exists, the user closes it, or a purchase completes. onCreate picks a
 * PaywallAdaptyModel and starts its fetch loop. A PaywallConfigLoader then builds a config from
 * that model and hands it to a PaywallCreator, whose new paywalls get paywallListener and become
 * the content view. onDestroy undoes these steps in turn.
 */
package app.ui.activities

import android.os.Bundle
import android.view.View
import app.App
import app.AppSessionAdapty
import app.OnboardAndPaywall
import com.p.alleria.ui.setFullscreen
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui.activityFadeInOut
import com.p.alleria.ui_edgetoedge.ActivityEdgeToEdge
import shared.adapty.models.PaywallAdaptyModel
import shared.paywall.PaywallConfigLoader
import shared.paywall.PaywallCreator
import shared.paywall.PaywallListener

class ActivityPaywall : ActivityEdgeToEdge() {

    var paywallCreator: PaywallCreator? = null
    var paywallConfigLoader: PaywallConfigLoader? = null
    var adaptyModel: PaywallAdaptyModel? = null

    // logShow is sent only once per activity
    var onShowLogged = false


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)


        App.session.addHolder(this)
        (App.session.inst)?.inActivity(this)

        setNavBarLightFG(this, false)
        setStatusBarLightFG(this, false)

        val type = intent.extras?.getString("type"
        )

        // Order matters: "second" wins outright, and the discount paywall is taken for the
        // "discount" type or whenever it is active, provided its id value is not 0. For example,
        // type "block" with an active discount yields the discount paywall, not the block one.
        adaptyModel = type.let { type ->

            when {
                type == "second" -> {
                    AppSessionAdapty.inst()?.paywallSecond
                }

                (type == "discount" ||
                        OnboardAndPaywall.isDiscountPaywallActiveAndEnabled(this)) && AppSessionAdapty.inst()?.paywallDiscount?.id?.value != 0 -> {
                    AppSessionAdapty.inst()?.paywallDiscount
                }

                type == "block" -> {
                    AppSessionAdapty.inst()?.paywallBlock
                }

                else -> {
                    AppSessionAdapty.inst()?.paywallInside
                }
            }
        }


        // An id value of 0 marks an unusable paywall, so a "second" request gives up while every
        // other type falls back to the inside paywall.
        if (adaptyModel?.id?.value == 0) {

            if (type == "second") {
                // end if no second paywall:
                end()
                return
            }

            adaptyModel = AppSessionAdapty.inst()?.paywallInside

        }

        if (adaptyModel?.id?.value == 0) {
            // end if all paywall reasons invalid
            end()
            return
        }

        adaptyModel?.startFetchLoop()

        paywallCreator?.release()
        paywallCreator = PaywallCreator(this).also {

            it.setOnNewPaywall { paywall ->

                paywall.setListener(paywallListener)
                setPaywallView(paywall.view)
            }
        }

        paywallConfigLoader?.release()
        paywallConfigLoader = PaywallConfigLoader {
            OnboardAndPaywall.createPaywallConfigFromAdapty(this, adaptyModel)
        }.also {
            // A config with id 0 closes the activity; any other config goes to the creator, which
            // then emits a paywall through setOnNewPaywall.
            it.setOnNewConfig { config ->

                if(config.id == 0)  end()
                else paywallCreator?.setConfig(config)
            }

        }
        paywallConfigLoader?.start()

        // The callback is stored on the shared OnboardAndPaywall, so onDestroy resets it to null
        // to drop this activity's reference.
        OnboardAndPaywall.setOnPurchased {
            end()
        }
    }




    val paywallListener = object : PaywallListener {

        override fun onClose() {
            super.onClose()
            end()
        }

        override fun onShow() {
            super.onShow()

            if(!onShowLogged){
                onShowLogged = true
                adaptyModel?.logShow()
            }
        }
    }

    fun end() {
        finish()
    }



    fun setPaywallView(view: View){
        setContentView(view)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if(hasFocus) setFullscreen(this, true)
    }
    override fun finish() {
        super.finish()

        // Runs after super.finish(), so every close, including each path through end(), uses the
        // fade transition.
        this@ActivityPaywall.activityFadeInOut()
    }
    override fun onDestroy() {
        super.onDestroy()

        App.session.removeHolder(this)

        OnboardAndPaywall.setOnPurchased(null)
        paywallCreator?.release()
        paywallCreator = null

        paywallConfigLoader?.release()
        paywallConfigLoader = null

        // Pairs with startFetchLoop in onCreate; clearing adaptyModel afterwards makes a late
        // onShow skip logShow.
        adaptyModel?.stopFetchLoop()
        adaptyModel = null
    }
}
