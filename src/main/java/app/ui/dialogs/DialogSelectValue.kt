/*
 * Lets the user pick one string from a list. selected holds the index; selectValue sets it, and on
 * apply it is refreshed from the list before the caller's action runs.
 */
package app.ui.dialogs

import android.content.Context
import android.view.LayoutInflater

import app.databinding.DialogContentSelectValueBinding

class DialogSelectValue(
    context: Context,
) : DialogApplyCancel(context) {
    val binding = DialogContentSelectValueBinding.inflate(LayoutInflater.from(context))

    var selected = 0
        private set

    init {
        setContent(binding.root)
    }

    fun setValues(values: List<String>) {
        binding.selectList.setSimpleTextItems(values)
    }

    fun selectValue(value: Int) {
        selected = value
        binding.selectList.selectItem(value)
    }

    override fun onApply() {
        selected = binding.selectList.selectedItem
        super.onApply()
    }
}
