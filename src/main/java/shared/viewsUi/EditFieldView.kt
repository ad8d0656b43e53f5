package shared.viewsUi

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import com.seldenex.shared.R

class EditFieldView(context : Context, attributes : AttributeSet) : AppCompatEditText(context, attributes)
{
	var prevText = ""
	
	// Methods that are used when action over the text view
	var onEditDoneAction : (() -> Unit)? = null
	var onValueChangedAction : (() -> Unit)? = null
	
	// Input Fields
	var isInt : Boolean = false
		set(value) {
			field = value
			updateFlags()
		}
	
	var isDecimal : Boolean = false
		set(value) {
			field = value
			updateFlags()
		}
	
	var isSigned : Boolean = false
		set(value) {
			field = value
			updateFlags()
		}
	
	// Input Variables
	private var validInt     = 0
	/**
	 * Both start at the parsed starting text, or 0, so typing that value first fires no change for int or decimal fields.
	 */
	private var validDecimal = 0.0
	
	init
	{
		prevText = text.toString()
		
		// Run the edit done action when focus is lost
		onFocusChangeListener = OnFocusChangeListener { _, focusedIn ->
			if (!focusedIn)
				onEditDoneAction?.invoke()
		}
		
		// Set what happens when an editor action on the keyboard is selected
		setOnEditorActionListener { view, _, _ ->
			clearFocus()
			
			val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			imm.hideSoftInputFromWindow(view.windowToken, 0)
			// Returning true consumes the action; when the field had focus, clearFocus has already
			// run onEditDoneAction through the focus listener.
			true
		}
		
		// OnTextChangedListener
		this.addTextChangedListener(object : TextWatcher
		{
			override fun afterTextChanged(text : Editable?) {
				// Skips callbacks when the text is set to the same string again.
				if (text.toString() != prevText)
				{
					// Update values if required
					this@EditFieldView.onTextChanged()
				}
				prevText = text.toString()
			}
			
			override fun beforeTextChanged(charSequence : CharSequence?, start : Int, count : Int, after: Int) { }
			
			override fun onTextChanged(charSequence : CharSequence?, start : Int, before : Int, count: Int) { }
		})
		
		removeUnderline()
		
		context.apply {
			val attributeArray = obtainStyledAttributes(attributes, R.styleable.EditFieldView)
			
			// Each setter calls updateFlags, so inputType follows the XML flags.
			isInt 		= attributeArray.getBoolean(R.styleable.EditFieldView_isInt, 	  	 isInt)
			isDecimal 	= attributeArray.getBoolean(R.styleable.EditFieldView_isDecimal,   isDecimal)
			isSigned 	= attributeArray.getBoolean(R.styleable.EditFieldView_isSigned,   isSigned)
			
			// Recycle the TypedArray, to be re-used by a later caller.
			attributeArray.recycle()
		}
		
		// Resynced after setup so the first edit compares against the starting text.
		prevText = text.toString()
		onTextChanged()
	}
	
	private fun onTextChanged()
	{
		when
		{
			// isInt wins when both isInt and isDecimal are set; plain text fields report every
			// distinct change.
			isInt ->
			{
				val parsedInt = text?.toString()?.toIntOrNull()
				// Unparseable text such as "" or "-" keeps the last valid value and fires nothing;
				// "05" after "5" also fires nothing.
				if (parsedInt != null && parsedInt != validInt)
				{
					validInt 	 = parsedInt
					validDecimal = validInt.toDouble()
					
					onValueChangedAction?.invoke()
				}
			}
			
			isDecimal ->
			{
				val parsedDecimal = text?.toString()?.toDoubleOrNull()
				if (parsedDecimal != null && parsedDecimal != validDecimal)
				{
					validDecimal = parsedDecimal
					// Truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
					validInt 	 = validDecimal.toInt()
					
					onValueChangedAction?.invoke()
				}
			}
			
			else -> onValueChangedAction?.invoke()
		}
	}
	
	/**
	 * Updating input Fields toggle
	 */
	
	fun updateFlags()
	{
		inputType = when
		{
			// The signed flag allows a minus sign; the decimal flag allows a point.
			isInt 	  -> if (isSigned) { ((InputType.TYPE_CLASS_NUMBER) or (InputType.TYPE_NUMBER_FLAG_SIGNED)) } 		// Int with IME signed
			else          { InputType.TYPE_CLASS_NUMBER }  																// Int with IME unsigned

			isDecimal -> if (isSigned) { ((InputType.TYPE_CLASS_NUMBER) or (InputType.TYPE_NUMBER_FLAG_DECIMAL)) or ((InputType.TYPE_NUMBER_FLAG_SIGNED)) } 	 	// Decimal with IME signed
			else          { ((InputType.TYPE_CLASS_NUMBER) or (InputType.TYPE_NUMBER_FLAG_DECIMAL)) } 						// Decimal with IME unsigned
			
			else          -> InputType.TYPE_CLASS_TEXT	 																// Other Input
		}
	}
	
	/**
	 * Helper Functions
	 */
	
	// remove underline
	fun removeUnderline()
	{
		setPadding(0, 0, 0, 0)
		// The transparent background replaces the default underline drawable.
		setBackgroundColor(Color.TRANSPARENT)
	}
	
	/**
	 * Get Value Functions
	 */
	
	// Get value
	var value : String
	get()	 = 	text.toString()
	set(value) { if (!hasFocus()) setText(value) else { setText(""); append(value) } }
	
	/**
	 * Like value, a focused field is cleared and then appended to, leaving the cursor at the end;
	 * the empty step is ignored as unparseable.
	 */
	var valueInt : Int
	get()	 = 	validInt
	set(value) { if (!hasFocus()) setText(value.toString()) else { setText(""); append(value.toString()) } }
	
	var valueDecimal : Double
	get()	 = 	validDecimal
	set(value) { if (!hasFocus()) setText(value.toString()) else { setText(""); append(value.toString()) } }
}
