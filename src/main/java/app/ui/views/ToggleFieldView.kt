/*
 * A clickable row that pairs a text label with a toggle, kept in step through isChecked. Taps on
 * the row and changes made on the toggle itself both go through setChecked. setChecked updates the
 * state, fires onCheckedChangeAction and copies the value to the toggle widget.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.R
import app.databinding.ToggleFieldBinding
import shared.viewsUi.ClickableView

class ToggleFieldView : ClickableView {

    val binding: ToggleFieldBinding
    var isChecked = false
        private set
    var onCheckedChangeAction: ((isChecked: Boolean) -> Unit)? = null

    constructor(context: Context) : super(context) {
        binding = ToggleFieldBinding.inflate(LayoutInflater.from(context), this, true)
        binding.clickable.setOnClickListener {
            setChecked(!isChecked)
        }
        // When setChecked pushes a value to the toggle, this listener calls setChecked again. The
        // equality check there returns at once, so the two never loop.
        binding.toggle.setOnCheckedChangeListener { _, isChecked ->
            setChecked(isChecked)
        }
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        binding = ToggleFieldBinding.inflate(LayoutInflater.from(context), this, true)
        binding.clickable.setOnClickListener {
            setChecked(!isChecked)
        }
        binding.toggle.setOnCheckedChangeListener { _, isChecked ->
            setChecked(isChecked)
        }

        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ToggleFieldView)
        // The callback is still null at this point, so an initial checked value set from XML fires
        // no listener.
        setChecked(typedArray.getBoolean(R.styleable.ToggleFieldView_isChecked, isChecked))
        setText(typedArray.getString(R.styleable.ToggleFieldView_text) ?: "")
        typedArray.recycle()
    }

    fun setChecked(isChecked: Boolean) {
        if (this.isChecked != isChecked) {
            this.isChecked = isChecked
            onCheckedChangeAction?.invoke(this.isChecked)
            binding.toggle.isChecked = this.isChecked
        }
    }

    fun setText(text: String) {
        binding.text.text = text
    }
}
