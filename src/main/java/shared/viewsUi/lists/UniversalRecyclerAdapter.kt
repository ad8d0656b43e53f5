/*
 * Provides a RecyclerView adapter whose item count, view creation and binding all come from
 * constructor lambdas, so a list needs no adapter subclass. Each lambda receives the adapter
 * itself. Every created view is wrapped in a UniversalViewHolder. When writeBindedHoldersList is
 * true, the adapter keeps a list of the holders that are currently bound: holders are added on
 * bind and removed when recycled.
 */
package shared.viewsUi.lists

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class UniversalRecyclerAdapter(
    var itemsCount : Int,
    writeBindedHoldersList : Boolean = false,
    val applyLayoutParams : Boolean = true,
    val onCreateViewAction: (UniversalRecyclerAdapter, ViewGroup, Int) -> View,
    val onBindViewAction: (UniversalRecyclerAdapter, UniversalViewHolder, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null when tracking is off, so getBindedHolders returns an empty list and the add and remove
     * calls do nothing.
     */
    private var bindedHolders = if(writeBindedHoldersList){ mutableListOf<RecyclerView.ViewHolder>() }else { null }

    fun getBindedHolders() : List<RecyclerView.ViewHolder> {
        return bindedHolders ?: emptyList()
    }

    override fun getItemCount(): Int {
        return itemsCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates UniversalViewHolder instances.
        onBindViewAction(this, holder as UniversalViewHolder, position)
        // Rebinding a holder without recycling it keeps a single entry for it.
        if (bindedHolders?.contains(holder) == false) bindedHolders?.add(holder)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): UniversalViewHolder {
        val view = onCreateViewAction(this, parent, viewType)
        // Replaces any params the lambda set with full width and content height; pass false to
        // keep the lambda's own params.
        if(applyLayoutParams) {
            view.layoutParams =
                RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
        }
        return UniversalViewHolder(view)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        bindedHolders?.remove(holder)
    }


    class UniversalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Starts at 0; the adapter itself never reads or writes it, so only the bind code uses it.
         */
        var dataRequestId = 0
    }
}
