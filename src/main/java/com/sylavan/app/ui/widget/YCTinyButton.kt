/*
 * Styles a compact text button with the click_dark background, no forced capitals, every minimum
 * size cleared and the medium app font. setTextColor(TextColor) turns the enum's color resource
 * into a color.
 */
package com.sylavan.app.ui.widget

import android.content.Context
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet

import com.sylavan.app.R
import com.sylavan.app.tools.FontUtils

/**
 * Small borderless text button in the app font (action bar text action, dialog and toast buttons).
 */
class YCTinyButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatButton(context, attrs, defStyleAttr) {

    enum class TextColor(val colorRes: Int) {
        WHITE(R.color.white),
        BLACK(R.color.black)
    }

    init {
        setBackgroundResource(R.drawable.click_dark)
        isAllCaps = false
        // TextView's minHeight and minWidth and View's minimumHeight and minimumWidth are separate
        // floors, so all four are zeroed to let the button shrink to its text.
        minHeight = 0
        minimumHeight = 0
        minWidth = 0
        minimumWidth = 0

        if (!isInEditMode) {
            typeface = FontUtils.getTypeface(FontUtils.Font.MEDIUM)
        }
    }

    fun setTextColor(color: TextColor) {
        setTextColor(resources.getColor(color.colorRes))
    }
}
