/*
 * Makes a spinner that is always indeterminate. On API 21 and later it is tinted with the accent
 * colour; older versions keep the drawable's default colour.
 */
package com.sylavan.app.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import android.widget.ProgressBar

import com.sylavan.app.R

/**
 * Indeterminate spinner in the accent colour.
 */
class YCProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ProgressBar(context, attrs, defStyleAttr) {

    init {
        isIndeterminate = true

        // Tinting needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // valueOf gives the same colour for every view state.
            indeterminateTintList = ColorStateList.valueOf(resources.getColor(R.color.colorAccent))
        }
    }
}
