/*
 * Builds the Rate prompt for a given id in a context.
 */
package shared.rate

import android.content.Context

interface RatesViewsRepo {
    fun getRate(context: Context, id: Int): Rate
}
