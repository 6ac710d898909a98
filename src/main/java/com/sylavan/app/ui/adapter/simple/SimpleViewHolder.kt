/*
 * Binds one SimpleItem's text to a row and keeps the item, so the click listener set at creation
 * returns the item shown now. Clicks before the first bind do nothing.
 */
package com.sylavan.app.ui.adapter.simple

import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.ui.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.adapter_simple.view.*

class SimpleViewHolder<T : SimpleItem>(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_simple) {

    private var item: T? = null

    fun bindHolder(item: T) {
        this.item = item
        itemView.simpleTitle.text = item.getText()
    }

    fun listenClick(action: (T) -> Unit) = this.apply {
        itemView.setOnClickListener {
            item?.also {
                action(it)
            }
        }
    }

}
