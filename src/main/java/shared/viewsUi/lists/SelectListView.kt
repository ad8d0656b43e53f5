/*
 * Builds a list of checkable ISelectListItem child views inside a LinearLayout and tracks which of
 * them are checked. Items come either from plain strings, which become SimpleTextSelectItemView
 * rows, or from a factory passed to setItems. Every item gets a click listener that calls
 * selectItem with the item's own index. In single mode selectedItem holds the one checked index,
 * and picking another index unchecks the old one. In multiple mode selectedItem stays -1, each
 * item's isChecked holds its own state, and getSelectedItems reads those states back.
 */
package shared.viewsUi.lists

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.seldenex.shared.R

class SelectListView : LinearLayout{

    /**
     * Invoked at the end of every selectItem and setSelectItem call, even when nothing changed; it
     * is still null while the constructors run, so the initial selection does not fire it.
     */
    var onChangedAction : (()->Unit)? = null
    /**
     * Index into items of the checked item in single mode, or -1 for none; multiple mode keeps it
     * at -1.
     */
    var selectedItem = -1

    var items = mutableListOf<ISelectListItem>()
    var isMultipleSelect = false
    /**
     * Text appearance resource id, with -1 for none; it is applied only as items are created, so
     * it must be set before setSimpleTextItems or setItems.
     */
    var textStyle = -1

    constructor(context: Context, simpleTextItems: List<String>? = null) : super(context) {
        simpleTextItems?.let{
            setSimpleTextItems(it)
        }
    }

    constructor(context: Context, attrs : AttributeSet) : super(context, attrs) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SelectListView)
        var simpleTextItems = a.getString(R.styleable.SelectListView_simpleTextItems)
        // Defaults to the current selectedItem, which is -1, so an absent attribute selects
        // nothing.
        val selectedItemNew = a.getInt(R.styleable.SelectListView_selectedItem, selectedItem)
        isMultipleSelect = a.getBoolean(R.styleable.SelectListView_isMultipleSelect, isMultipleSelect)
        val selectedItems = a.getString(R.styleable.SelectListView_multipleSelectedItems)
        textStyle = a.getResourceId(R.styleable.SelectListView_textStyle, -1)
        a.recycle()

        // Entries are not trimmed, so "A, B" gives the items "A" and " B".
        simpleTextItems?.split(",")?.let{
            if(it.isNotEmpty()) {
                setSimpleTextItems(it)
            }
        }

        // Each numeric id toggles its item through selectItem, so an id listed twice ends up
        // unchecked; entries that are not numbers are skipped.
        if (isMultipleSelect) {
            selectedItems?.let{
                val ids = it.split(",")
                for (id in ids) {
                    val idNum = id.toIntOrNull()
                    if (idNum != null) {
                        selectItem(idNum, false)
                    }
                }
            }
        }else if (selectedItemNew != -1) {
            // isAnimate is false so the initial state shows without animation.
            selectItem(selectedItemNew, false)
        }
    }

    /**
     * Removes only the views held in items, leaving any other children in place; onChangedAction
     * is not called.
     */
    fun clearItems() {
        for (item in items) {
            this.removeView(item as View)
        }
        items.clear()
        selectedItem = -1
    }

    /**
     * Replaces all existing items; selection is reset by clearItems.
     */
    fun setSimpleTextItems(simpleTextItems: List<String>) {
        clearItems()
        simpleTextItems.forEach { text ->
            SimpleTextSelectItemView(context, text).apply{
                textStyle?.let{
                    if(textStyle > -1) {
                        setTextStyle(textStyle)
                    }
                }

                // The index is read before the add, so it equals the item's position, and the
                // click listener keeps using that value.
                val index = items.size
                items.add(this)
                this@SelectListView.addView(this)
                setOnClickListener {
                    selectItem(index)
                }

                // These tint settings are applied only to text items, not to items built by
                // setItems.
                tintAlpha = 10
                isRectTint = true
                isTintOverChildren = false
            }
        }
    }

    /**
     * The factory's result is cast to View, so it must be a View as well as an ISelectListItem;
     * the factory is called with positions 0 to count-1 in order.
     */
    fun setItems(
        count: Int,
        onAddItemAction: (Int)->ISelectListItem,
    ) {
        clearItems()
        for (i in 0..<count) {
            onAddItemAction(i).apply{
                textStyle?.let{
                    if(textStyle > -1) {
                        setTextStyle(textStyle)
                    }
                }

                items.add(this)
                this@SelectListView.addView(this as View)
                (this as View).setOnClickListener {
                    selectItem(i)
                }
            }
        }
    }

    /**
     * Sets an explicit state instead of toggling. For example, with selectedItem 2,
     * setSelectItem(2, false) unchecks item 2 and sets selectedItem to -1, while setSelectItem(3,
     * false) changes nothing but still fires onChangedAction.
     */
    fun setSelectItem(itemId : Int, isSelected : Boolean, isAnimate : Boolean = true) {
        if (!isMultipleSelect) {
            if(isSelected) {
                if (selectedItem != itemId) {
                    if (selectedItem != -1 && isSelected) {
                        val selectedItemView = items[selectedItem]
                        selectedItemView.setCheck(false, isAnimate)
                    }
                    selectedItem = itemId
                    items[itemId].setCheck(true, isAnimate)
                }
            }else{
                if (selectedItem == itemId) {
                    items[itemId].setCheck(false, isAnimate)
                    selectedItem = -1
                }
            }
        }else {
            // In multiple mode only the given item changes, and the other items are left as they
            // are.
            selectedItem = -1
            items[itemId].setCheck(isSelected, isAnimate)
        }
        onChangedAction?.invoke()
    }

    /**
     * In single mode, clicking the already-selected item does nothing, so it cannot be deselected
     * here. For example, with selectedItem 0, selectItem(2) unchecks item 0, checks item 2 and
     * sets selectedItem to 2. In multiple mode the item's checked state is flipped.
     */
    fun selectItem(itemId : Int, isAnimate : Boolean = true) {
        if (!isMultipleSelect) {
            if (selectedItem != itemId) {
                if (selectedItem != -1) {
                    val selectedItemView = items[selectedItem]
                    selectedItemView.setCheck(false, isAnimate)
                }
                selectedItem = itemId
                items[itemId].setCheck(true, isAnimate)
            }
        }else {
            selectedItem = -1
            items[itemId].setCheck(!items[itemId].isChecked, isAnimate)
        }
        onChangedAction?.invoke()
    }

    /**
     * Returns one entry per item in list order, read from each item's isChecked, so it works in
     * both modes.
     */
    fun getSelectedItems(): List<Boolean> {
        val result = mutableListOf<Boolean>()
        for (item in items) {
            result.add(item.isChecked)
        }
        return result
    }

}
