/*
 * Receives ad state changes; implementing onDestroyed is optional.
 */
package shared.ads.admob.units

import shared.ads.Ads

interface AdListener{
fun onDestroyed(){}
fun onStateChanged(state: Ads.AdState)
}
