package shared.viewsUi

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.seldenex.shared.R

open class ClickableView : FrameLayout
{
	/**
	 * Public Fields and variables
	 */
	// Input Flags
	// The alpha of the tintColor. Should be used instead of setting the alpha on the color itself
	var tintAlpha = 10
	
	// If tint color should be shown as a rect or show as a heavy tint onto whats underneath it
	var isRectTint = false
	
	var rectTintRadius = 0f
	
	// if we should draw the tint over the children or underneath the children
	var isTintOverChildren = false
	
	// The color that will be tinted toward
	var tintColor = Color.WHITE
		set(value) {
			// Keeps the current animated alpha, so changing the color mid-fade does not restart or
			// reset the fade.
			field = value
			tintColorR = Color.red(value)
			tintColorG = Color.green(value)
			tintColorB = Color.blue(value)
			tintColorCurrent = Color.argb(tintAlphaCurrent, tintColorR, tintColorG, tintColorB)
		}
	
	var tintAlphaAnimator : ValueAnimator? = null
	
	/**
	 * Fields and variables
	 */
	
	private var tintColorCurrent   = Color.BLACK
	private var tintAlphaCurrent   = 0
	private var tintColorR         = 0
	private var tintColorG 		   = 0
	private var tintColorB 	       = 0
	
	var buttonCanvas : Canvas? = null
	var buttonBitmap : Bitmap? = null
	private val paint = Paint()
	
	/**
	 * Constructors
	 */
	
	constructor(context : Context) : super(context)
	constructor(context : Context, attr : AttributeSet) : super(context, attr)
	{
		context.apply {
			val attributeArray = obtainStyledAttributes(attr, R.styleable.ClickableView)
			
			// These run after the init block, so XML values override its defaults; an unset
			// attribute keeps the init value, e.g. tintColor stays black.
			tintAlpha 	     	= attributeArray.getInt(R.styleable.ClickableView_tintAlpha,   tintAlpha)
			tintColor 		 	= attributeArray.getColor(R.styleable.ClickableView_tintColor, tintColor)
			isRectTint 	 	 	= attributeArray.getBoolean(R.styleable.ClickableView_isRectTint,      isRectTint)
			rectTintRadius 	 	= attributeArray.getDimension(R.styleable.ClickableView_rectTintRadius, rectTintRadius)
			isTintOverChildren 	= attributeArray.getBoolean(R.styleable.ClickableView_isTintOverChildren, isTintOverChildren)
			
			// Recycle the TypedArray, to be re-used by a later caller.
			attributeArray.recycle()
		}
	}
	
	// Must stay below the property declarations: the tintColor setter writes tintColorR/G/B, and
	// an initializer running after this block would reset them to 0.
	init
	{
		tintColor 		  = Color.BLACK
		isRectTint 	   	  = true
		rectTintRadius = 100f.dpToPx
		isTintOverChildren = false
		
		if (background == null)
			setBackgroundColor(Color.TRANSPARENT)
		
		setWillNotDraw(true)
	}
	
	// Custom draw method
	override fun dispatchDraw(canvas : Canvas)
	{
		// Draw the rect
		// If the tint should only go over the view (no blending)
		if (isRectTint)
		{
			// Draw the children first so the tint goes over them
			if (isTintOverChildren)
				super.dispatchDraw(canvas)
			
			// Draw the rect and then allow the children to draw over it
			if (tintAlphaCurrent > 0)
			{
				// A radius of zero or less fills the whole clip area instead of drawing a rounded
				// rect.
				if (rectTintRadius <= 0f) canvas.drawColor(tintColorCurrent)
				else {
					paint.color = tintColorCurrent
					canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), rectTintRadius, rectTintRadius, paint)
				}
			}
			
			// Draw view components over the rect
			if (!isTintOverChildren)
				super.dispatchDraw(canvas)
		}
		// If the tint should go over the whole view as a tint, so blending all colors
		else
		{
			// Keep redrawing while the tint is visible
			if (tintAlphaCurrent > 0)
				// Children are not drawn here while the tint shows; draw() handles this case
				// through the buffer, and invalidating keeps frames coming until the alpha reaches
				// 0.
				invalidate()
			else
				// Draw all the child components of this Clickable View
				super.dispatchDraw(canvas)
		}
	}
	
	// Custom draw method
	override fun draw(canvas : Canvas)
	{
		// If the tint should go over the whole view as a tint, so blending all colors
		if (!isRectTint && tintAlphaCurrent > 0 && buttonCanvas != null && buttonBitmap != null)
		{
			// Clear anything off the Bitmap
			buttonCanvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
			
			// Draw view to an unmodified TintCanvas
			super.draw(buttonCanvas!!)
			
			// Draw the custom draw method of the view to a tint Canvas and then tint it.
			if (isTintOverChildren)
				// Children must be in the buffer before the SRC_ATOP pass, which colors only
				// pixels already drawn and keeps their alpha.
				super.dispatchDraw(buttonCanvas!!)
			
			// Tint everything drawn on the buffer
			buttonCanvas!!.drawColor(tintColorCurrent, PorterDuff.Mode.SRC_ATOP)
			
			// Clear the canvas of all background and previous drawings
			canvas.drawColor(Color.TRANSPARENT)
			
			// White is fully opaque, so the buffer is copied at its own alpha.
			paint.color = Color.WHITE
			
			// Add Tint Rect canvas to Provided Canvas
			canvas.drawBitmap(buttonBitmap!!, 0f, 0f, paint)
			
			// Draw the children over the copied buffer when the tint is not over them
			if (!isTintOverChildren)
				super.dispatchDraw(canvas)
		}
		else
			super.draw(canvas)
	}
	
	private fun onTapDown() {
		// Cancel first so an earlier animation stops writing tintAlphaCurrent.
		if (tintAlphaAnimator != null)
			tintAlphaAnimator!!.cancel()
		
		// Starts from the current alpha, so a press during a fade-out rises from where the fade
		// left off.
		tintAlphaAnimator = ValueAnimator.ofInt(tintAlphaCurrent, tintAlpha)
		
		if (tintAlphaAnimator != null)
			tintAlphaAnimator!!.duration = 150L
		
		if (tintAlphaAnimator != null)
			tintAlphaAnimator!!.interpolator = LinearOutSlowInInterpolator()
		
		tintAlphaAnimator?.addUpdateListener {
			tintAlphaCurrent 	= it.animatedValue as Int
			tintColorCurrent  = Color.argb(tintAlphaCurrent, tintColorR, tintColorG, tintColorB)
			
			invalidate()
		}
		
		tintAlphaAnimator?.start()
	}
	
	private fun onTapUp()
	{
		// The fade-out always starts from full tintAlpha; a release 40 ms into the 150 ms fade-in
		// jumps to tintAlpha, then fades over 350 ms.
		tintAlphaCurrent = tintAlpha
		
		if (tintAlphaAnimator != null)
			tintAlphaAnimator!!.cancel()
		
		tintAlphaAnimator = ValueAnimator.ofInt(tintAlphaCurrent, 0)
		
		if (tintAlphaAnimator != null)
			tintAlphaAnimator!!.duration = 350L
		
		if (tintAlphaAnimator != null)
			tintAlphaAnimator!!.interpolator = LinearOutSlowInInterpolator()
		
		tintAlphaAnimator?.addUpdateListener {
			tintAlphaCurrent 	= it.animatedValue as Int
			tintColorCurrent  = Color.argb(tintAlphaCurrent, tintColorR, tintColorG, tintColorB)
			
			invalidate()
		}
		
		tintAlphaAnimator?.start()
	}
	
	/**
	 * Overridden Functions
	 */
	override fun onTouchEvent(event : MotionEvent?) : Boolean
	{
		if (event != null)
		{
			when
			{
				event.action == MotionEvent.ACTION_DOWN ->
				{
					onTapDown()
					// Consuming DOWN is what makes the later UP or CANCEL arrive here.
					return true
				}
				
				event.action == MotionEvent.ACTION_CANCEL ->
				{
					onTapUp()
					return false
				}
				
				event.action == MotionEvent.ACTION_UP ->
				{
					onTapUp()
					
					// Clicks only when released within the view; points on the edges count as
					// inside.
					if (isInside(this, event))
						performClick()
					
					return false
				}
			}
		}
		
		// MOVE and other actions get the FrameLayout handling.
		return super.onTouchEvent(event)
	}
	
	override fun onDescendantInvalidated(child : View, target : View) {
		super.onDescendantInvalidated(child, target)
		// Redraw this view as well, so the tint and buffer reflect the child's change.
		this.invalidate()
	}
	
	override fun onSizeChanged(xCurrent : Int, yCurrent : Int, xOld : Int, yOld : Int) {
		super.onSizeChanged(xCurrent, yCurrent, xOld, yOld)
		
		// Recreate the bitmap and canvas if the size changed
		if (buttonBitmap != null) buttonBitmap!!.recycle()
		
		// The old buffer is recycled and dropped; it is recreated only for a positive size, and
		// until then draw() falls back to a plain draw.
		buttonBitmap = null
		buttonCanvas = null
		
		// Size must be positive only, on creation this is run
		if (xCurrent > 0 && yCurrent > 0)
		{
			// create the bitmap buffer on which we draw once and modify the color of in the on draw method
			buttonBitmap = Bitmap.createBitmap(xCurrent, yCurrent, Bitmap.Config.ARGB_8888)
			
			// Create the canvas here for drawing
			buttonCanvas = Canvas(buttonBitmap!!)
		}
		
		// Add edits to the screen
		invalidate()
	}
	
	/**
	 * Helper Functions
	 */
	
	private fun isInside(view : View, event : MotionEvent) : Boolean
	{
		return !(event.x < 0 || event.y < 0 || event.x > view.width || event.y > view.height)
	}
}
