/*
 * Wraps two Adapty SDK calls: reading the current profile and linking the Firebase Analytics app
 * instance id to it. Profile reads pass their result to the caller on the main thread. The id
 * update is fire-and-forget, and its error callback is ignored.
 */
package shared.adapty

import android.content.Context
import com.adapty.Adapty
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyProfileParameters
import com.adapty.utils.AdaptyResult
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdaptyUtils {

    fun fetchAdaptyProfile(onComplete: ((AdaptyProfile?) -> Unit)? = null) {
        Adapty.getProfile { resp ->
            val profile = (resp as? AdaptyResult.Success)?.value
            // Posting to the main dispatcher lets onComplete touch UI. A fresh scope is made on
            // each call.
            CoroutineScope(Dispatchers.Main).launch {
                onComplete?.invoke(profile)
            }
        }
    }

    fun updateAdaptyFirebaseProfile(context: Context) {
        FirebaseAnalytics.getInstance(context).appInstanceId.addOnSuccessListener { id: String? ->
            if (id != null) {
                Adapty.updateProfile(
                    AdaptyProfileParameters
                        .Builder()
                        .withFirebaseAppInstanceId(id)
                        .build()
                ) { googleError: AdaptyError? ->
                }
            }
        }
    }
}
