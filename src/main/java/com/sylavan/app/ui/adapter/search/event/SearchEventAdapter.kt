/*
 * Drives a search results list whose first row is always a header, followed by two placeholder
 * rows while loading, the event rows once loaded, and a trailing loading row while more pages
 * remain. Callers move it between the three State values through setEvents, addEvents,
 * notifyLoading and notifyError. Each of these reads itemCount before changing events and state,
 * then reports the difference to the RecyclerView. getItemViewType also asks the endless listener
 * for the next page when the last event row is laid out, and the listener is enabled or disabled
 * together with the ENDLESS state.
 */
package com.sylavan.app.ui.adapter.search.event

import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.contract.main.search.SearchContract
import com.sylavan.app.ui.adapter.BaseRecyclerViewAdapter
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.adapter.EndlessScrollListener
import com.sylavan.app.ui.adapter.search.SearchHeaderViewHolder

class SearchEventAdapter : BaseRecyclerViewAdapter<SearchEventDelegate>() {
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder;
     * TYPE_EVENT_HOLDER is the loading placeholder row.
     */
    private val TYPE_HEADER = 1
    private val TYPE_EVENT = 2
    private val TYPE_EVENT_HOLDER = 3
    private val TYPE_ENDLESS = 4

    /**
     * The renamed setter avoids a JVM signature clash with the explicit setEndlessScrollListener
     * below; header and the state getter are renamed for the same reason.
     */
    @set:JvmName("setEndlessScrollListenerValue")
    var endlessScrollListener: EndlessScrollListener? = null
    fun setEndlessScrollListener(listener: EndlessScrollListener?) { endlessScrollListener = listener }
    @set:JvmName("setHeaderValue")
    var header = ""
    fun setHeader(header: String) { this.header = header }
    private val events = ArrayList<SearchContract.DisplayEvent>()
    @get:JvmName("stateValue")
    var state = SearchEventAdapter.State.LOADING
        private set
    fun getState() = state

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when {
            viewType == TYPE_HEADER -> SearchHeaderViewHolder(parent)
            viewType == TYPE_EVENT -> SearchEventViewHolder(parent).listenEventClick { id, imageView ->
                adapterDelegate?.onEventClicked(id, imageView)
            }.listenOrgaClick { id ->
                adapterDelegate?.onOrgaClicked(id)
            }
            viewType == TYPE_EVENT_HOLDER -> object : BaseViewHolder(parent, R.layout.adapter_search_event_holder) {}
            else -> object : BaseViewHolder(parent, R.layout.adapter_endless) {}
        }
    }

    /**
     * Event rows start at position 1 because the header takes position 0, and the header's flag is
     * true only when it is the sole row.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when {
            holder is SearchHeaderViewHolder -> holder.bind(header, itemCount < 2)
            holder is SearchEventViewHolder -> holder.bind(events[position - 1])
        }
    }

    /**
     * Adds one row for the header: LOADING gives 3 rows, CONTENT gives events plus 1, and ENDLESS
     * gives events plus 2 to make room for the footer.
     */
    override fun getItemCount(): Int {
        val count = when (state) {
            State.LOADING -> 2
            State.CONTENT -> events.size
            State.ENDLESS -> events.size + 1
        }
        return count + 1
    }

    override fun getItemViewType(position: Int): Int {
        // itemCount - 2 is the last event row: 5 events in ENDLESS give itemCount 7, so the
        // request fires at position 5, just above the footer.
        if (state == State.ENDLESS && position == itemCount - 2) {
            endlessScrollListener?.shouldLoadMore()
        }

        return when {
            position == 0 -> TYPE_HEADER
            state == State.LOADING -> TYPE_EVENT_HOLDER
            state == State.CONTENT -> TYPE_EVENT
            else -> if (position == itemCount - 1) TYPE_ENDLESS else TYPE_EVENT
        }
    }

    fun setEvents(displayEvents: SearchContract.DisplayEvents) {
        // Replaces all events. With 5 events and no further pages, coming from LOADING, the count
        // goes from 3 to 6, so rows 0 to 2 change and 3 rows are inserted.
        val items = itemCount
        events.clear()
        events.addAll(displayEvents.events)
        state = if (displayEvents.hasMore) {
            endlessScrollListener?.enable()
            State.ENDLESS
        } else {
            State.CONTENT
        }
        notifyAllItemsChanged(items)
    }

    fun addEvents(displayMoreEvents: SearchContract.DisplayMoreEvents) {
        // In ENDLESS the previous last row was the footer, which now holds an event, so
        // notifyItemsInserted rebinds it.
        val items = itemCount
        events.addAll(displayMoreEvents.events)
        state = if (displayMoreEvents.hasMore) {
            endlessScrollListener?.enable()
            State.ENDLESS
        } else {
            State.CONTENT
        }
        notifyItemsInserted(items)
    }

    fun notifyLoading() {
        // Acts only from CONTENT or ENDLESS; calling it again while already loading changes
        // nothing.
        when (state) {
            SearchEventAdapter.State.CONTENT, SearchEventAdapter.State.ENDLESS -> {
                val items = itemCount
                endlessScrollListener?.disable()
                state = SearchEventAdapter.State.LOADING
                events.clear()
                notifyAllItemsChanged(items)
            }
            else -> {}
        }
    }

    fun notifyError() {
        // The header row is refreshed in every state.
        notifyItemChanged(0)

        var items = itemCount
        when (state) {
            SearchEventAdapter.State.LOADING -> {
                state = SearchEventAdapter.State.CONTENT
                notifyAllItemsChanged(items)
            }
            SearchEventAdapter.State.ENDLESS -> {
                endlessScrollListener?.disable()
                state = SearchEventAdapter.State.CONTENT
                // The pre-decrement turns the old count into the footer's index, and that row is
                // removed.
                notifyItemRemoved(--items)
            }
            else -> {}
        }
    }

    /**
     * Rebinds the rows that both counts share, then inserts or removes the rest.
     */
    private fun notifyAllItemsChanged(previousCount: Int) {
        when {
            previousCount > itemCount -> {
                notifyItemRangeChanged(0, itemCount)
                notifyItemRangeRemoved(itemCount, previousCount - itemCount)
            }
            previousCount < itemCount -> {
                notifyItemRangeChanged(0, previousCount)
                notifyItemRangeInserted(previousCount, itemCount - previousCount)
            }
            else -> notifyItemRangeChanged(0, itemCount)
        }
    }

    /**
     * Rebinds only the previous last row, then inserts or removes the tail. For example, 10 events
     * in ENDLESS (12 rows) plus 5 more with no further pages gives 16 rows, so row 11 changes and
     * 4 rows are inserted at 12.
     */
    private fun notifyItemsInserted(previousCount: Int) {
        when {
            previousCount > itemCount -> {
                notifyItemChanged(itemCount - 1)
                notifyItemRangeRemoved(itemCount, previousCount - itemCount)
            }
            previousCount < itemCount -> {
                notifyItemChanged(previousCount - 1)
                notifyItemRangeInserted(previousCount, itemCount - previousCount)
            }
            else -> notifyItemChanged(itemCount - 1)
        }
    }

    enum class State {
        LOADING,
        CONTENT,
        ENDLESS
    }
}
