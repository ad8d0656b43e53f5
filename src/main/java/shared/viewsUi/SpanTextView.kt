/*
 * Turns square-bracketed ranges of text into spans coloured with spanColor, or into clickable
 * links when spanLinks is set. Assigning spanText strips the brackets while recording each
 * enclosed range in two parallel lists, then builds a SpannableStringBuilder over those ranges and
 * displays it. The layout's text goes through the same path during construction.
 */
package shared.viewsUi

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.seldenex.shared.R

class SpanTextView(context: Context, attributeSet: AttributeSet) : AppCompatTextView(context, attributeSet) {

    /**
     * Receives the zero-based position, in text order, of the range that was clicked.
     */
    private var onLinkClickAction: ((Int) -> Unit)? = null
    var spanColor = Color.BLUE
    /**
     * Both lists are filled together, so index i in each describes the same range, and its end is
     * exclusive.
     */
    private val spansStartList = arrayListOf<Int>()
    private val spansEndList = arrayListOf<Int>()
    var spanLinks = false
    var spanText: String = ""
        set(value) {
            field = value
            updateSpans(calculateSpansAndGetNoBracketsText())
        }

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SpanTextView)
        spanColor = typedArray.getColor(R.styleable.SpanTextView_spanColor, spanColor)
        spanLinks = typedArray.getBoolean(R.styleable.SpanTextView_spanLinks, spanLinks)
        typedArray.recycle()
        // A ClickableSpan only receives taps when a LinkMovementMethod is set.
        movementMethod = if (spanLinks) LinkMovementMethod.getInstance() else null
        // Runs the spanText setter, so bracket markup written in the layout text is parsed and
        // styled.
        spanText = text.toString()
    }

    // Removes the [ ] markers and records the range each pair enclosed.
    private fun calculateSpansAndGetNoBracketsText(): String {
        spansStartList.clear()
        spansEndList.clear()
        val textBuilder = StringBuilder(spanText)
        var searchFrom = 0
        while (true) {
            val indexOfStartBracket: Int = textBuilder.indexOf("[", searchFrom)
            if (indexOfStartBracket < 0) break
            textBuilder.deleteCharAt(indexOfStartBracket)
            // The search runs after '[' has been removed, so indices are already in stripped text.
            // For "a[bc]d", '[' is dropped at 1 and ']' is found at 3, giving "abcd" with the
            // range 1 to 3. An unmatched '[' is removed but records no range.
            val indexOfEndBracket: Int = textBuilder.indexOf("]", indexOfStartBracket)
            if (indexOfEndBracket < 0) break
            textBuilder.deleteCharAt(indexOfEndBracket)
            spansStartList.add(indexOfStartBracket)
            spansEndList.add(indexOfEndBracket)
            searchFrom = indexOfEndBracket
        }
        return textBuilder.toString()
    }

    private fun updateSpans(text: String) {
        val spannableString = SpannableStringBuilder(text)
        for (i in spansStartList.indices) {
            val span: CharacterStyle = if (spanLinks) {
                val currentSpanId = i
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onLinkClickAction?.let {
                            it(currentSpanId)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Set after the default link styling, so the underline stays but the
                        // colour becomes spanColor.
                        ds.color = spanColor
                    }
                }
            } else {
                object: ForegroundColorSpan(spanColor) {
                    override fun updateDrawState(ds: TextPaint) = with(ds) {
                        super.updateDrawState(ds)
                        ds.color = spanColor
                    }
                }
            }
            // A range that does not fit the text makes setSpan throw; that range is skipped and
            // the others still apply.
            try {
                spannableString.setSpan(span, spansStartList[i], spansEndList[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Exception) {

            }
        }
        setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    fun getOnLinkClickAction() = onLinkClickAction

    fun setOnLinkClickAction(action: ((Int) -> Unit)?) {
        onLinkClickAction = action
    }

    /**
     * Reapplies the stored ranges to the current, already bracket-free text, for example after
     * spanColor changes.
     */
    fun updateSpans() {
        updateSpans(text.toString())
    }
}
