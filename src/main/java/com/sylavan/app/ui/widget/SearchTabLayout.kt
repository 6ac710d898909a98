/*
 * A TabLayout whose tab strip shows dark vertical separators between tabs, set up the same way in
 * each constructor. Tabs are made through the nested TabBuilder: createTab returns a builder with
 * an inflated text view as the tab's custom view. Text and a SearchContract.Page tag are set on
 * that builder, and add appends the tab to this layout.
 */
package com.sylavan.app.ui.widget

import android.content.Context
import android.support.design.widget.TabLayout
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.sylavan.app.R
import com.sylavan.app.contract.main.search.SearchContract

class SearchTabLayout : TabLayout {

    constructor(context: Context) : super(context) {
        (getChildAt(0) as? LinearLayout)?.let {
            it.dividerDrawable = resources.getDrawable(R.drawable.separator_dark_vertical)
            it.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        (getChildAt(0) as? LinearLayout)?.let {
            it.dividerDrawable = resources.getDrawable(R.drawable.separator_dark_vertical)
            it.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        (getChildAt(0) as? LinearLayout)?.let {
            it.dividerDrawable = resources.getDrawable(R.drawable.separator_dark_vertical)
            it.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        }
    }

    fun createTab(): TabBuilder = TabBuilder.create(this)

    class TabBuilder private constructor(private val tabLayout: SearchTabLayout) {

        // Inflated once per builder and set as the tab's custom view on the next line, so setText
        // updates the tab's text.
        private val tv: YCTextView = View.inflate(tabLayout.context, R.layout.tab_search, null) as YCTextView
        private val tab: TabLayout.Tab = tabLayout.newTab().setCustomView(tv)

        companion object {
            fun create(tabLayout: SearchTabLayout) = SearchTabLayout.TabBuilder(tabLayout)
        }

        fun setText(text: String): TabBuilder {
            tv.text = text
            return this
        }

        fun setText(textRes: Int): TabBuilder {
            val text = tabLayout.resources.getString(textRes)
            // Resolves the string resource and delegates to the String overload.
            return this.setText(text)
        }

        fun setTag(tag: SearchContract.Page): TabBuilder {
            // The page tag is how a tab can be matched to its page later.
            tab.tag = tag
            return this
        }

        // Only this call attaches the tab to the layout; a builder without it adds nothing.
        fun add() {
            tabLayout.addTab(tab)
        }

    }
}
