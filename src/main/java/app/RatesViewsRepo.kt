/*
 * Maps a rate id to its rating view, giving ids 1–3 their own view and falling back to Rate9 for
 * every other id.
 */
package app

import android.content.Context
import app.ui.rate.Rate1
import app.ui.rate.Rate2
import app.ui.rate.Rate3
import app.ui.rate.Rate9
import shared.rate.Rate

class RatesViewsRepo : shared.rate.RatesViewsRepo {
    override fun getRate(context: Context, id: Int): Rate {
        return when(id) {
            1 -> Rate1(context)
            2 -> Rate2(context)
            3 -> Rate3(context)
            else -> Rate9(context)
        }
    }
}
