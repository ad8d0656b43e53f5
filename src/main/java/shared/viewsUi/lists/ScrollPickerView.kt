/*
 * Horizontal picker in which a RecyclerView with a CenterLayoutManager and a LinearSnapHelper
 * snaps one item to the center, and that item's adapter position becomes selectedItem. setItems or
 * setItemsCustomView installs an adapter, clamps the selection, jumps to item 0 and reruns
 * setupPickerScroll. After layout, setupPickerScroll pads the list and reattaches the snap helper
 * and PickerScrollListener. When scrolling goes idle, the listener stores the snapped position and
 * calls onItemSelectAction.
 */
package shared.viewsUi.lists

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.seldenex.shared.R

class ScrollPickerView : FrameLayout {
    var valuePicker: RecyclerView? = null

    var snapHelper: LinearSnapHelper = LinearSnapHelper()


    private var itemsCount = 0


    /**
     * Adapter position of the centered item, or -1 when there are no items; only this class writes
     * it.
     */
    var selectedItem = 0
        private set
    private var selectedItemPrev = 0

    var onItemSelectAction: ((selectedItem: Int) -> Unit)? = null


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflate(context, R.layout.scroll_picker, this)

        valuePicker = findViewById(R.id.valuePicker)

        valuePicker?.layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)

        setupPickerScroll()
    }

    fun setItems(itemsCount: Int, onCreateItemAction: (Int) -> String){
        valuePicker?.adapter = TextItemAdapter(this, itemsCount, onCreateItemAction)
        setItemsCount(itemsCount)
        selectItem(0,false)
        setupPickerScroll()
    }

    /**
     * Clamps selectedItem down without scrolling; with a count of 0 the selection becomes -1.
     */
    fun setItemsCount(itemsCount: Int){
        this.itemsCount = itemsCount
        if (selectedItem>=itemsCount) selectedItem = itemsCount-1
    }

    /**
     * Example: with 5 items, selectItem(9) clamps to 4 and selectItem(-2) to 0. When not smooth it
     * jumps first, so the smooth scroll has little left to travel. The callback comes later from
     * the scroll listener, not from here.
     */
    fun selectItem(itemId: Int, isSmooth: Boolean = true){
        if (itemsCount == 0) {
            selectedItem = -1
            return
        }
        selectedItem = itemId
        if (selectedItem>=itemsCount){
            selectedItem = itemsCount-1
        }
        if (selectedItem<0){
            selectedItem = 0
        }
        valuePicker?.stopScroll()
        if (!isSmooth){
            valuePicker?.scrollToPosition(selectedItem)
        }
        valuePicker?.smoothScrollToPosition(selectedItem)
    }

    fun setItemsCustomView(itemsCount: Int, onCreateItemAction: (Int) -> View?){
        valuePicker?.adapter = ItemAdapter(itemsCount, onCreateItemAction)
        setItemsCount(itemsCount)
        selectItem(0,false)
        setupPickerScroll()
    }

    fun setupPickerScroll(){
        // The first post waits for layout so width is known, and the second lets the padding apply
        // before the snap helper is reattached. Detaching and clearing every scroll listener
        // first, including ones added from outside, keeps repeated calls from stacking listeners.
        valuePicker?.post {
            // half-width side padding lets the first and last items reach the center
            valuePicker?.setPadding(valuePicker!!.width / 2, 0, valuePicker!!.width / 2, 0)

            valuePicker?.stopScroll()
            valuePicker?.post {
                snapHelper.attachToRecyclerView(null)
                valuePicker?.clearOnScrollListeners()
                valuePicker?.addOnScrollListener(PickerScrollListener(this))
                snapHelper.attachToRecyclerView(valuePicker)
                valuePicker?.stopScroll()
                valuePicker?.smoothScrollToPosition(selectedItem)
            }
        }
    }

    private class PickerScrollListener(val pickerView: ScrollPickerView) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Runs when the list stops moving; the snapped child's adapter position becomes the
            // selection, and the old value moves to selectedItemPrev before the callback fires.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                val snapView = pickerView.snapHelper.findSnapView(recyclerView.layoutManager)
                val center = snapView!!.right + (snapView.left - snapView.right) / 2

                val childCount = recyclerView.childCount
                var childWidth = 0
                if (childCount > 0 && recyclerView.getChildAt(0) != null) {
                    childWidth = recyclerView.getChildAt(0).width
                }

                // adapter position of the snapped item
                val index = recyclerView.getChildAdapterPosition(snapView)
                pickerView.selectedItemPrev = pickerView.selectedItem
                pickerView.selectedItem = index.toInt()
                pickerView.onItemSelectAction?.invoke(pickerView.selectedItem)
            }
        }
    }

    /**
     * Each holder is a fresh FrameLayout; binding empties it and calls onCreateItemAction again,
     * so views are rebuilt on every rebind, and a null result leaves an empty cell.
     */
    private class ItemAdapter(val itemsCount: Int, val onCreateItemAction: (Int) -> View?)
        : RecyclerView.Adapter<ItemAdapter.MyViewHolder>() {

        class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            var viewGroup: ViewGroup = itemView as ViewGroup
        }

        override fun getItemCount(): Int {
            return itemsCount
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val view = onCreateItemAction(position)

            holder.viewGroup.removeAllViews()
            if (view != null) {
                holder.viewGroup.addView(view)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = FrameLayout(parent.context)
            return MyViewHolder(view)
        }
    }

    /**
     * Fills valueText from onCreateItemAction; tapping the card smoothly scrolls that position to
     * the center, and the scroll listener then reports it.
     */
    private class TextItemAdapter(val scrollPickerView: ScrollPickerView, val itemsCount: Int, val onCreateItemAction: (Int) -> String): RecyclerView.Adapter<TextItemAdapter.MyViewHolder>() {

        class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            var card: View = itemView.findViewById(R.id.card)
            var valueTextView: TextView = itemView.findViewById(R.id.valueText)
        }

        override fun getItemCount(): Int {
            return itemsCount
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder.valueTextView.text = onCreateItemAction(position)

            holder.card.setOnClickListener {
                scrollPickerView.selectItem(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.scroll_picker_item, parent, false)
            return MyViewHolder(view)
        }
    }
}
