/*
 * Builds its three child text views in code, styles them from resources, and exposes step, header
 * and message as properties whose setters write straight into those views. The init block lays
 * everything out, then applies the XML attributes, and finally hides the step line. A fresh view
 * therefore shows only header and message until step is set.
 */
package com.sylavan.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout

import com.sylavan.app.R

/**
 * Step header of the onboarding flow: "count/total", a header and a message, one under the other.
 * Header and message can also come from the XML attributes stepHeader and stepMessage.
 */
class YCStep @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Property initialisers and init run in declaration order, so these views exist before any
     * setter below runs.
     */
    private val stepView = YCTextView(context)
    private val headerView = YCTextView(context)
    private val messageView = YCTextView(context)

    /**
     * (count, total); null hides the indicator.
     */
    var step: Pair<Int, Int>? = null
        set(value) {
            field = value
            // For example, (2, 5) shows "2/5". The values are not checked, so a count above the
            // total is shown as given.
            stepView.text = if (value == null) "" else "${value.first}/${value.second}"
            stepView.visibility = if (value == null) View.GONE else View.VISIBLE
        }

    /**
     * The default value does not go through the setter. Only assignments, including the XML ones
     * in init, reach headerView.
     */
    var header: String = ""
        set(value) {
            field = value
            headerView.text = value
        }

    var message: String = ""
        set(value) {
            field = value
            messageView.text = value
        }

    init {
        orientation = VERTICAL
        setBackgroundColor(resources.getColor(R.color.white))
        // The same medium margin applies on all four sides.
        resources.getDimensionPixelSize(R.dimen.marginMedium).let { setPadding(it, it, it, it) }

        stepView.setTextColor(resources.getColor(R.color.colorAccent))
        // getDimension already returns pixels, so the unit must be PX to avoid scaling again.
        stepView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textSmall))
        headerView.setTextColor(resources.getColor(R.color.black))
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textEnormous))
        messageView.setTextColor(resources.getColor(R.color.greyDark))
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textRegular))
        // Only the message gets a top gap, which separates it from the header.
        messageView.setPadding(0, resources.getDimensionPixelSize(R.dimen.marginRegular), 0, 0)

        addView(stepView)
        addView(headerView)
        addView(messageView)

        // Without attributes, as when created in code, header and message stay empty until set.
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.YCStep, 0, 0)
            header = a.getString(R.styleable.YCStep_stepHeader) ?: ""
            message = a.getString(R.styleable.YCStep_stepMessage) ?: ""
            // The typed array must be recycled once it has been read.
            a.recycle()
        }
        // Assigned explicitly because the initial null never ran the setter. Otherwise the step
        // view would stay visible with empty text.
        step = null
    }
}
