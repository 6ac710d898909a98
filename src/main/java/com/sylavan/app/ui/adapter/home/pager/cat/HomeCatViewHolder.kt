/*
 * Shows one category's name in its text color and reports the bound category's id when the click
 * area is tapped.
 */
package com.sylavan.app.ui.adapter.home.pager.cat

import android.view.ViewGroup
import android.widget.FrameLayout

import com.sylavan.app.R
import com.sylavan.app.contract.main.home.HomeContract
import com.sylavan.app.tools.extensions.Unwrapper
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.widget.YCTextView

class HomeCatViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_home_pager_cat) {

    /**
     * Read when tapped, so a recycled holder reports its latest item; before any bind it is null
     * and taps do nothing.
     */
    private var displayCat: HomeContract.DisplayCat? = null

    fun bind(displayCat: HomeContract.DisplayCat) {
        this.displayCat = displayCat
        itemView.findViewById<YCTextView>(R.id.homeCatItemName).text = displayCat.name
        itemView.findViewById<YCTextView>(R.id.homeCatItemName).setTextColor(displayCat.textColor)
    }

    /**
     * Returns the holder so onCreateViewHolder can attach the listener in one expression.
     */
    fun listenClick(action: (Int) -> Unit): HomeCatViewHolder {
        itemView.findViewById<FrameLayout>(R.id.homeCatItemClick).setOnClickListener {
            val cat = displayCat
            cat?.apply { action(id) }
            Unwrapper(cat)
        }
        return this
    }
}
