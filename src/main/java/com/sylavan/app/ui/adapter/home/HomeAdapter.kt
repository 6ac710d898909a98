/*
 * Shows a header row at adapter position 0 followed by one row per display item, choosing each
 * row's view type from the item's class, event type and loading flag. Rows are offset by one
 * against the item list because of the header. setItems compares the old and new lists position by
 * position and sends change, insert or remove notifications to match. pagerPosition remembers the
 * page each events row's pager was on, so a rebound row reopens at that page; setLoading clears
 * those saved pages.
 */
package com.sylavan.app.ui.adapter.home

import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.contract.main.home.HomeContract
import com.sylavan.app.ui.adapter.BaseRecyclerViewAdapter
import com.sylavan.app.ui.adapter.BaseViewHolder

/**
 * Home adapter
 */
class HomeAdapter : BaseRecyclerViewAdapter<HomeDelegate>() {

    private var TYPE_HEADER = 0
    private val TYPE_EVENTS = 1
    private val TYPE_EVENTS_HOLDER = 2
    private val TYPE_USER_EVENTS_HOLDER = 3
    private val TYPE_CAT = 4
    private val TYPE_CAT_HOLDER = 5

    enum class State {
        LOADING, CONTENT
    }

    var state: State = State.LOADING
        private set(value) {
            field = value
        }

    var displayUser: HomeContract.DisplayUser = HomeContract.DisplayUser()
        set(value) {
            field = value
            // The header always sits at position 0, so only that row is redrawn when the user
            // changes.
            notifyItemChanged(0)
        }

    private var itemList: List<HomeContract.DisplayItem> = emptyList()
    // Assigning items goes through setItems.
    var items: List<HomeContract.DisplayItem>
        get() = itemList
        @JvmName("setItemsValue") set(value) = setItems(value)
    /**
     * Maps adapter position to the last pager page reported by HomeEventsViewHolder; it is keyed
     * by position, not by item, so a different item landing at a saved position starts on that
     * saved page.
     */
    private val pagerPosition: HashMap<Int, Int> = HashMap()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder = when {
        // TYPE_EVENTS_HOLDER has no branch of its own and falls to the else case with the general
        // events loading layout.
        viewType == TYPE_HEADER -> HomeHeaderViewHolder(parent)
        viewType == TYPE_EVENTS -> HomeEventsViewHolder(parent, adapterDelegate)
        viewType == TYPE_USER_EVENTS_HOLDER -> object :
            BaseViewHolder(parent, R.layout.adapter_home_user_events_loading) {
            // loading
        }
        viewType == TYPE_CAT -> HomeCatsViewHolder(parent, adapterDelegate)
        viewType == TYPE_CAT_HOLDER -> object :
            BaseViewHolder(parent, R.layout.adapter_home_cats_loading) {
            // loading
        }
        else -> object : BaseViewHolder(parent, R.layout.adapter_home_events_loading) {

        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        if (holder is HomeHeaderViewHolder) {
            holder.bind(displayUser)
        } else if (holder is HomeEventsViewHolder) {
            // Subtract one because position 0 is the header and item 0 is shown at position 1.
            val item = items[position - 1]
            if (item is HomeContract.EventDisplayItem) {
                // Opens the pager at the saved page, or 0 if none is saved, and stores every page
                // the holder reports back.
                holder.bind(item, pagerPosition[position] ?: 0) {
                    pagerPosition[position] = it
                }
            }
        } else if (holder is HomeCatsViewHolder) {
            val item = items[position - 1]
            if (item is HomeContract.CatDisplayItem) {
                holder.bind(item)
            }
        }
    }

    /**
     * The header is counted even when items is empty, so the count is never below 1.
     */
    override fun getItemCount(): Int = 1 + items.size

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEADER
        }
        val item = items[position - 1]
        if (item is HomeContract.EventDisplayItem) {
            return when (item.eventType) {
                // Loading USER events get their own placeholder layout; loading events of any
                // other type share the general one.
                HomeContract.EventType.USER -> if (item.loading) TYPE_USER_EVENTS_HOLDER else TYPE_EVENTS
                else -> if (item.loading) TYPE_EVENTS_HOLDER else TYPE_EVENTS
            }
        } else if (item is HomeContract.CatDisplayItem) {
            return if (item.loading) TYPE_CAT_HOLDER else TYPE_CAT
        }
        // Any other DisplayItem subtype is shown as the events loading placeholder.
        return TYPE_EVENTS_HOLDER
    }

    fun setItems(items: List<HomeContract.DisplayItem>) {
        // Captured before itemList is replaced, because itemCount reads the current list.
        val oldCount = itemCount
        val oldItems = this.items

        itemList = items

        // Example: 3 old items (count 4) and 5 new items (count 6): rows 1 to 3 are compared with
        // != and redrawn if they differ, then 2 rows are inserted at position 4.
        if (oldCount < itemCount) {
            for (i in 1 until oldCount) {
                if (oldItems[i - 1] != this.items[i - 1]) {
                    notifyItemChanged(i)
                }
            }
            notifyItemRangeInserted(oldCount, itemCount - oldCount)
        } else if (oldCount == itemCount) {
            for (i in 1 until itemCount) {
                if (oldItems[i - 1] != this.items[i - 1]) {
                    notifyItemChanged(i)
                }
            }
        } else if (oldCount > itemCount) {
            for (i in 1 until itemCount) {
                if (oldItems[i - 1] != this.items[i - 1]) {
                    notifyItemChanged(i)
                }
            }
            // Example: old count 6 and new count 4: rows 1 to 3 are compared, then 2 rows are
            // removed starting at position 4.
            notifyItemRangeRemoved(itemCount, oldCount - itemCount)
        }
    }

    fun setLoading() {
        pagerPosition.clear()
    }

}
