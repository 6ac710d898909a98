/*
 * A button that gives itself a fixed look when built: centered text, no minimum height, padding,
 * text size and elevation taken from dimension resources, and a medium typeface. An optional XML
 * style value picks one of five background drawables, and only style 2 also changes the text
 * color. Every constructor runs init; with no attributes, the button keeps the primary background
 * and white text.
 */
package com.sylavan.app.ui.widget

import android.content.Context
import android.os.Build
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

import com.sylavan.app.R
import com.sylavan.app.tools.FontUtils

class YCFullButton : AppCompatButton {

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        init(attr)
    }

    constructor(context: Context, attr: AttributeSet?, def: Int) : super(context, attr, def) {
        init(attr)
    }

    private fun init(attr: AttributeSet?) {
        var backgroundResource = R.drawable.button_primary_full
        var textColor = R.color.white

        gravity = Gravity.CENTER
        // Both the TextView and the View minimum heights are zeroed, so the height comes only from
        // the content and the padding.
        minHeight = 0
        minimumHeight = 0

        attr?.let {
            val attribute = context.obtainStyledAttributes(it, R.styleable.YCFullButton, 0, 0)

            // button style
            when(attribute.getInt(0, 0)) {
                0 -> backgroundResource = R.drawable.button_primary_full
                1 -> backgroundResource = R.drawable.button_accent_full
                2 -> {
                    backgroundResource = R.drawable.button_white_full
                    textColor = R.color.colorPrimary
                }
                3 -> backgroundResource = R.drawable.button_fb
                4 -> backgroundResource = R.drawable.button_green_full
            }

            attribute.recycle()
        }

        setBackgroundResource(backgroundResource)
        setTextColor(resources.getColor(textColor))
        // The size is set in pixels because getDimension already returns pixels, so it is not
        // scaled a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textRegular))

        resources.getDimensionPixelSize(R.dimen.buttonHorizontalPadding).let {
            val vertical = resources.getDimensionPixelSize(R.dimen.buttonVerticalPadding)

            setPadding(it, vertical, it, vertical)
        }

        // Elevation is set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = resources.getDimension(R.dimen.buttonElevation)
        }

        if (!isInEditMode) {
            typeface = FontUtils.getTypeface(FontUtils.Font.MEDIUM)
        }
    }
}
