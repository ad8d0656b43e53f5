/*
 * One row of the language list, showing a check mark, an optional flag image and a name through
 * the generated layout binding. A tap on the clickable area checks the row through setCheck, which
 * then notifies the owner through onChecked, while unchecking from code stays silent.
 */
package shared.translates

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.seldenex.shared.databinding.TranslatesSelectLanguageItemBinding

class ViewSelectLanguageItem : FrameLayout {
    val binding = TranslatesSelectLanguageItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set by the owning list and invoked only when the row is checked, including on a tap on a row
     * that is already checked.
     */
    var onChecked: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        // A tap always checks the row and never toggles it off.
        binding.clickable.setOnClickListener { setCheck(true) }
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        binding.clickable.setOnClickListener { setCheck(true) }
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        styleAttr: Int
    ) : super(context, attributeSet, styleAttr) {
        binding.clickable.setOnClickListener { setCheck(true) }
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        styleAttr: Int,
        styleRes: Int
    ) : super(
        context,
        attributeSet,
        styleAttr,
        styleRes
    ) {
        binding.clickable.setOnClickListener { setCheck(true) }
    }

    fun setCheck(checked: Boolean) {
        binding.check.isChecked = checked

        if (checked)
            onChecked?.invoke()
    }

    fun setFlag(res: Int) {
        // A negative resource id hides the flag with GONE, so the row keeps no empty space for it.
        if (res >= 0) {
            binding.flag.visibility = VISIBLE
            binding.flag.setImageResource(res)
        } else {

            binding.flag.visibility = GONE
        }
    }

    fun setName(name: String) {
        binding.name.text = name
    }
}
