/*
 * A header bar view that inflates the action_bar layout into itself and exposes a title, a
 * message, left and right icon buttons and a right text button as properties. Each property setter
 * writes its value straight into the matching child view, hides that child when the value is null
 * (or empty, for text) and shifts the title's horizontal padding. init must inflate the layout
 * before any setter runs, because every setter looks up children with findViewById. init then
 * reads the XML attributes, picks one of three colour schemes and assigns the properties through
 * their setters.
 */
package com.sylavan.app.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import com.sylavan.app.R

class YCActionBar : FrameLayout {
	
	/**
	 * The title's side padding when no button sits on that side; a visible button sets that side
	 * to 0.
	 */
	private val titlePadding = resources.getDimensionPixelSize(R.dimen.marginMedium)
	
	/**
	 * Renamed on the JVM so it does not clash with the explicit setTitle(String?) function below,
	 * which would have the same signature.
	 */
	@set:JvmName("setTitleValue")
	var title: String? = null
		set(value) {
			field = value
			findViewById<YCTextView>(R.id.actionTitle).run {
				text = value
				// An empty string hides the title just like null does.
				visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
			}
		}
	
	var message: String?  = null
		set(value) {
			field = value
			findViewById<YCTextView>(R.id.actionMessage).run {
				text = value
				visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
			}
		}
	
	var leftButton: Drawable? = null
		set(value) {
			field = value
			// With no left icon the title gets titlePadding on its left; with one, the padding is
			// 0.
			if (value == null) {
				updateTitleHorizontalPadding(paddingLeft = titlePadding)
				findViewById<ImageButton>(R.id.actionLeft).visibility = View.GONE
			}
			else {
				updateTitleHorizontalPadding(paddingLeft = 0)
				findViewById<ImageButton>(R.id.actionLeft).visibility = View.VISIBLE
				findViewById<ImageButton>(R.id.actionLeft).setImageDrawable(value)
			}
		}
	
	var rightButton: Drawable? = null
		set(value) {
			field = value
			if (value == null) {
				// Clearing the right icon resets the title's right padding to titlePadding,
				// whatever rightTextButton holds.
				updateTitleHorizontalPadding(paddingRight = titlePadding)
				findViewById<ImageButton>(R.id.actionRight).visibility = View.GONE
			}
			else {
				updateTitleHorizontalPadding(paddingRight = 0)
				findViewById<ImageButton>(R.id.actionRight).visibility = View.VISIBLE
				findViewById<ImageButton>(R.id.actionRight).setImageDrawable(value)
			}
		}
	
	/**
	 * Shares the title's right padding with rightButton. Setting a value or clearing it while
	 * rightButton is shown sets it to 0.
	 */
	@set:JvmName("setRightTextButtonValue")
	var rightTextButton: String? = null
		set(value) {
			field = value
			if (value == null) {
				// For example, with rightButton set and the text cleared, the right padding stays
				// 0.
				updateTitleHorizontalPadding(paddingRight = if (rightButton == null) titlePadding else 0)
				findViewById<YCTinyButton>(R.id.actionTextRight).visibility = View.GONE
			}
			else {
				updateTitleHorizontalPadding(paddingRight = 0)
				findViewById<YCTinyButton>(R.id.actionTextRight).visibility = View.VISIBLE
				findViewById<YCTinyButton>(R.id.actionTextRight).text = value
			}
		}
	
	/**
	 * Renamed on the JVM for the same reason as title, to avoid clashing with
	 * setTitleAlpha(Float).
	 */
	@set:JvmName("setTitleAlphaValue")
	var titleAlpha: Float = 1.0f
	set(value) {
		field = value
		findViewById<YCTextView>(R.id.actionTitle).alpha = value
	}
	
	constructor(context: Context): super(context) {
		init(null)
	}
	
	constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
		init(attrs)
	}
	
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
		init(attrs)
	}
	
	/**
	 * The defaults match style 0, so a bar with no attributes gets a primary-coloured background
	 * with white items.
	 */
	private fun init(attrs: AttributeSet?) {
		inflate(context, R.layout.action_bar, this)
		var customTitle: String? = null
		var customMessage: String? = null
		var customLeft: Drawable? = null
		var customRight: Drawable? = null
		var customTextRight: String? = null
		var backgroundResId: Int = R.color.colorPrimary
		@DrawableRes var buttonRippleResId: Int = R.drawable.button_circle_light
		@ColorRes var textColorResId = R.color.white
		@ColorRes var itemColorResId = R.color.white
		var textColor = YCTinyButton.TextColor.WHITE
		
		if (attrs != null) {
			val a = context.obtainStyledAttributes(attrs, R.styleable.YCActionBar, 0, 0)
			// A missing barStyle reads as 0, and any value other than 0, 1 or 2 keeps the
			// defaults.
			val style = a.getInt(R.styleable.YCActionBar_barStyle, 0)
			// 0: light items on primary color, 1: dark items on white, 2: light items on transparent
			when (style) {
				0 -> {
					backgroundResId = R.color.colorPrimary
					textColorResId = R.color.white
					itemColorResId = R.color.white
					buttonRippleResId = R.drawable.button_circle_light
					textColor = YCTinyButton.TextColor.WHITE
				}
				1 -> {
					backgroundResId = R.color.white
					textColorResId = R.color.black
					itemColorResId = R.color.colorPrimary
					buttonRippleResId = R.drawable.button_circle_dark
					textColor = YCTinyButton.TextColor.BLACK
				}
				2 -> {
					backgroundResId = R.color.transparent
					textColorResId = R.color.white
					itemColorResId = R.color.white
					buttonRippleResId = R.drawable.button_circle_light
					textColor = YCTinyButton.TextColor.WHITE
				}
			}
			// An attribute that is absent stays null, so its setter hides the matching view.
			customTitle = if (a.hasValue(R.styleable.YCActionBar_barTitle)) a.getString(R.styleable.YCActionBar_barTitle) else null
			customMessage = if (a.hasValue(R.styleable.YCActionBar_barMessage)) a.getString(R.styleable.YCActionBar_barMessage) else null
			customLeft = if (a.hasValue(R.styleable.YCActionBar_barLeftButton)) a.getDrawable(R.styleable.YCActionBar_barLeftButton) else null
			customRight = if (a.hasValue(R.styleable.YCActionBar_barRightButton)) a.getDrawable(R.styleable.YCActionBar_barRightButton) else null
			customTextRight = if (a.hasValue(R.styleable.YCActionBar_barTextRightButton)) a.getString(R.styleable.YCActionBar_barTextRightButton) else null
			// The TypedArray is recycled only after every attribute has been read.
			a.recycle()
		}
		
		setBackgroundResource(backgroundResId)
		// Elevation exists only from API 21 and is skipped for a transparent background.
		if (Build.VERSION.SDK_INT >= 21 && backgroundResId != R.color.transparent) {
			elevation = resources.getDimension(R.dimen.actionBarElevation)
		}
		// Values go through the setters so the visibility and padding rules apply.
		title = customTitle
		message = customMessage
		
		leftButton = customLeft
		// rightButton must be set before rightTextButton. For example, with only barRightButton
		// given, this line sets right padding 0, and the null text then sees a non-null
		// rightButton and keeps 0.
		rightButton = customRight
		rightTextButton = customTextRight
		
		findViewById<YCTextView>(R.id.actionTitle).setTextColor(resources.getColor(textColorResId))
		findViewById<YCTextView>(R.id.actionMessage).setTextColor(resources.getColor(textColorResId))
		
		findViewById<ImageButton>(R.id.actionLeft).setColorFilter(resources.getColor(itemColorResId))
		findViewById<ImageButton>(R.id.actionLeft).setBackgroundResource(buttonRippleResId)
		findViewById<ImageButton>(R.id.actionRight).setColorFilter(resources.getColor(itemColorResId))
		findViewById<ImageButton>(R.id.actionRight).setBackgroundResource(buttonRippleResId)
		findViewById<YCTinyButton>(R.id.actionTextRight).setTextColor(textColor)
	}
	
	// Callers use both the property and the setter forms of title, titleAlpha, rightTextButton and titleRes.
	fun setTitle(value: String?) { title = value }
	fun setTitleAlpha(value: Float) { titleAlpha = value }
	fun setRightTextButton(value: String?) { rightTextButton = value }
	/**
	 * Setting titleRes resolves the string through setTitleRes. Calling setTitleRes directly
	 * updates the title but leaves this field unchanged.
	 */
	@set:JvmName("setTitleResValue")
	var titleRes: Int? = null
		set(value) { field = value; setTitleRes(value) }

	/**
	 * A null id clears the title and hides it.
	 */
	fun setTitleRes(@StringRes res: Int?) {
		title = if (res == null) null else resources.getString(res)
	}
	
	fun setMessageRes(@StringRes res: Int?) {
		message = if (res == null) null else resources.getString(res)
	}
	
	fun setLeftButtonRes(@DrawableRes res: Int?) {
		leftButton = if (res == null) null else resources.getDrawable(res)
	}
	
	fun setRightButtonRes(@DrawableRes res: Int?) {
		rightButton = if (res == null) null else resources.getDrawable(res)
	}
	
	fun setRightTextButtonRes(@StringRes res: Int?) {
		rightTextButton = if (res == null) null else resources.getString(res)
	}
	
	/**
	 * Each call adds one more child to actionRightLayout without removing earlier ones, and it
	 * does not change the title padding.
	 */
	fun setCustomRightButton(customButton: Button) {
		findViewById<FrameLayout>(R.id.actionRightLayout).addView(customButton)
	}
	
	/**
	 * The defaults are evaluated at call time from the title's current padding, so a caller passes
	 * only the side it changes. Top and bottom padding are kept.
	 */
	private fun updateTitleHorizontalPadding(
			paddingLeft: Int = findViewById<YCTextView>(R.id.actionTitle).paddingLeft,
			paddingRight: Int = findViewById<YCTextView>(R.id.actionTitle).paddingRight) {
		findViewById<YCTextView>(R.id.actionTitle).setPadding(
				paddingLeft,
				findViewById<YCTextView>(R.id.actionTitle).paddingTop,
				paddingRight,
				findViewById<YCTextView>(R.id.actionTitle).paddingBottom)
	}
}
