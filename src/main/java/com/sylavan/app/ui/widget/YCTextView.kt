package com.sylavan.app.ui.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

import com.sylavan.app.tools.FontUtils

/**
 * TextView in the app font: bold when the layout asks for android:textStyle="bold", regular
 * otherwise.
 */
class YCTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // The custom font is loaded only at run time, not in the layout editor preview.
        if (!isInEditMode) {
            typeface = FontUtils.getTypeface(if (typeface?.isBold == true) FontUtils.Font.BOLD else FontUtils.Font.REGULAR)
        }
    }
}
