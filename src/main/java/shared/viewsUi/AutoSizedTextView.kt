/*
 * Text view with uniform auto-sizing whose line limit depends on word count. On every text change
 * it counts space-separated words. Text with fewer than two words is limited to one line. Longer
 * text may use up to 1000 lines.
 */
package shared.viewsUi

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

// Auto-sizes text by view size; a single word is kept on one line
class AutoSizedTextView : AppCompatTextView {
	
	var initMaxLines = 0
	var isOneWord = false
	
	constructor(context: Context) : super(context) {
		setAutoSize()
		updateFit()
	}
	
	constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
		initMaxLines = maxLines
		setAutoSize()
		updateFit()
	}
	
	private fun setAutoSize() {
		// Text size may range from 1 to 1000 sp in 1 sp steps.
		setAutoSizeTextTypeUniformWithConfiguration(1, 1000, 1, TypedValue.COMPLEX_UNIT_SP)
	}
	
	private fun updateFit() {
		isOneWord = true
		text?.apply {
			var wordsCount = 0
			var inWord = false
			var char: Char
			this.indices.forEach {
				char = this[it]
				if (wordsCount >= 2) {
					isOneWord = false
					return@forEach
				}
				if (inWord) {
					if (char == ' ') {
						inWord = false
					}
				} else {
					if (char != ' ') {
						inWord = true
						wordsCount++
					}
				}
			}
			// The in-loop check runs before each character is read, so it misses a second word
			// that starts on the final character. For "a b", the count reaches 2 only at index 2,
			// so only this line clears the flag.
			if (wordsCount >= 2) isOneWord = false
		}
		
		// Empty or null text counts as one word and gets one line.
		maxLines = if (isOneWord)
			1
		else
			1000
	}
	
	override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter)
		updateFit()
	}
}
