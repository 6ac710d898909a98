/*
 * Renders one menu row's title and icon and turns taps on the row into callbacks. The click
 * listener reads the item stored by the most recent bindHolder call, so bindHolder must run before
 * taps have any effect.
 */
package com.sylavan.app.ui.adapter.menu

import android.view.ViewGroup
import android.widget.ImageView
import com.sylavan.app.R
import com.sylavan.app.contract.main.menu.MenuContract
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.widget.YCTextView

class MenuViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_menu) {

    private var item: MenuContract.MenuItem? = null

    fun bindHolder(item: MenuContract.MenuItem) {
        this.item = item
        itemView.findViewById<YCTextView>(R.id.menuItemTitle).setText(item.title)
        itemView.findViewById<ImageView>(R.id.menuItemIcon).setImageResource(item.icon)
    }

    fun listenClick(action: (MenuContract.MenuItem) -> Unit): MenuViewHolder {
        itemView.setOnClickListener {
            // A tap before the first bind finds no item and is ignored.
            this.item?.let { item ->
                action(item)
            }
        }
        return this
    }
}
