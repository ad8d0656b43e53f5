package shared.rate

import android.content.Context

object RateViewCreator {
    /**
     * The id is ignored, so every call returns a new Rate7.
     */
    fun create(context: Context, id: Int): Rate = Rate7(context = context)
}
