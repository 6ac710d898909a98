/*
 * Inflates its own layout and shows a filter count in the searchFilterCount child, enabling that
 * child only when the count is above zero.
 */
package com.sylavan.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.sylavan.app.R
import kotlinx.android.synthetic.main.view_search_filter_button.view.*

class SearchFilterButton : FrameLayout {

    // Plain setter function; the property setter is given a different JVM name so the two do not
    // clash on the JVM.
    fun setFilterCount(filterCount: Int) { this.filterCount = filterCount }
    @set:JvmName("setFilterCountValue")
    var filterCount: Int = 0
        set(value) {
            field = value
            searchFilterCount.text = filterCount.toString()
            searchFilterCount.isEnabled = filterCount > 0
        }

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        View.inflate(context, R.layout.view_search_filter_button, this)
        // Runs the setter after inflation, so the child exists, shows "0" and starts disabled.
        filterCount = 0
    }
}
