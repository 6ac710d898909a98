/*
 * Shows a list of menu items in a RecyclerView and forwards row clicks to the adapter delegate.
 * Assigning items redraws the whole list. Each holder gets its click listener once, at creation,
 * and reports whichever item it was last bound to.
 */
package com.sylavan.app.ui.adapter.menu

import android.view.ViewGroup
import com.sylavan.app.contract.main.menu.MenuContract
import com.sylavan.app.ui.adapter.BaseRecyclerViewAdapter
import com.sylavan.app.ui.adapter.BaseViewHolder

class MenuAdapter : BaseRecyclerViewAdapter<MenuDelegate>() {

    var items: List<MenuContract.MenuItem> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        return MenuViewHolder(parent)
            .listenClick {
                // If the delegate is null, the click is dropped.
                this.adapterDelegate?.onItemClick(it)
            }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is MenuViewHolder) {
            holder.bindHolder(items[position])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
