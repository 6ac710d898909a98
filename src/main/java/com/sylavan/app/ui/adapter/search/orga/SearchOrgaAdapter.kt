/*
 * Drives a RecyclerView list of organisation search results whose row 0 is always a header. The
 * state value and the orgas list together decide the row count and view types: LOADING shows three
 * placeholder rows, CONTENT shows one row per organisation, and ENDLESS adds a trailing endless
 * row. setOrgas, addOrgas, notifyLoading and notifyError change that state. Each then sends
 * change, insert or remove notifications worked out from the row count read before the change.
 * Taps on organisation rows go to adapterDelegate.
 */
package com.sylavan.app.ui.adapter.search.orga

import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.contract.main.search.SearchContract
import com.sylavan.app.ui.adapter.BaseRecyclerViewAdapter
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.adapter.EndlessScrollListener
import com.sylavan.app.ui.adapter.search.SearchHeaderViewHolder

class SearchOrgaAdapter : BaseRecyclerViewAdapter<SearchOrgaDelegate>() {

    enum class State { LOADING, CONTENT, ENDLESS }

    private val TYPE_HEADER  = 1
    private val TYPE_ORGA     = 2
    private val TYPE_ORGA_HOLDER     = 3
    private val TYPE_ENDLESS = 4

    /**
     * The JVM names rename the generated accessors so they do not clash with the explicit
     * setHeader and getState functions.
     */
    @set:JvmName("setHeaderValue")
    var header: String = ""
    fun setHeader(header: String) { this.header = header }
    private val orgas = ArrayList<SearchContract.DisplayOrga>()
    @get:JvmName("stateValue")
    var state: State = State.LOADING
        private set
    fun getState() = state

    @set:JvmName("setEndlessScrollListenerValue")
    var endlessScrollListener: EndlessScrollListener? = null
    fun setEndlessScrollListener(listener: EndlessScrollListener?) { endlessScrollListener = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_HEADER -> SearchHeaderViewHolder(parent)
            TYPE_ORGA   -> SearchOrgaViewHolder(parent).listenClick { orgaId ->
                adapterDelegate?.onOrgaClicked(orgaId)
            }
            TYPE_ORGA_HOLDER -> object : BaseViewHolder(parent, R.layout.adapter_search_orga_holder) {}
            else        -> object : BaseViewHolder(parent, R.layout.adapter_endless) {} // case TYPE_ENDLESS
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is SearchHeaderViewHolder) {
            // The flag is true only in CONTENT with no organisations, since LOADING gives four
            // rows and ENDLESS at least two.
            holder.bind(header, itemCount < 2)
        } else if (holder is SearchOrgaViewHolder) {
            // Offset by one because the header takes position 0.
            holder.bind(orgas[position - 1])
        }
        // case TYPE_ENDLESS -> do nothing
    }

    override fun getItemCount() = 1 + when (state) {
        State.LOADING -> 3 // 3 orgas holders
        State.CONTENT -> orgas.size
        State.ENDLESS -> orgas.size + 1 // 1 endless view holder
    }

    /**
     * In ENDLESS, asking for the type of the last organisation row calls shouldLoadMore as a side
     * effect, and its result is ignored. Example: five organisations give seven rows, so position
     * 5 triggers it and position 6 is the endless row.
     */
    override fun getItemViewType(position: Int) = when {
        // if has to load more
        state == State.ENDLESS && position == itemCount - 2 -> endlessScrollListener?.shouldLoadMore()
        else                                                -> Unit
    }.let { if (position == 0) TYPE_HEADER else when (state) {
        State.LOADING -> TYPE_ORGA_HOLDER
        State.CONTENT -> TYPE_ORGA
        State.ENDLESS ->
            if (position == itemCount - 1) TYPE_ENDLESS
            else TYPE_ORGA
    } }

    fun setOrgas(displayOrgas: SearchContract.DisplayOrgas) {
        // Read before the list changes, because itemCount is computed from the state and the list.
        val previousCount = itemCount
        orgas.clear()
        orgas.addAll(displayOrgas.orgas)
        state = if (displayOrgas.hasMore) {
            endlessScrollListener?.enable()
            State.ENDLESS
        } else State.CONTENT
        notifyAllItemsChanged(previousCount)
    }

    fun addOrgas(displayMoreOrgas: SearchContract.DisplayMoreOrgas) {
        val previousCount = itemCount
        orgas.addAll(displayMoreOrgas.orgas)
        state = if (displayMoreOrgas.hasMore) {
            endlessScrollListener?.enable()
            State.ENDLESS
        } else State.CONTENT
        // Example: five organisations in ENDLESS give seven rows. Adding three with hasMore gives
        // ten rows, so row 6, the old endless row, is refreshed and rows 7 to 9 are inserted.
        notifyItemsInserted(previousCount)
    }

    /**
     * Acts only from CONTENT or ENDLESS, where it empties the list and shows the three
     * placeholders.
     */
    fun notifyLoading() {
        when (state) {
            State.CONTENT,
            State.ENDLESS -> {
                endlessScrollListener?.disable()
                val previousCount = itemCount
                state = State.LOADING
                orgas.clear()
                notifyAllItemsChanged(previousCount)
            }
            State.LOADING -> {} // do nothing
        }
    }

    fun notifyError() {
        // The header is refreshed in every state, even CONTENT.
        notifyItemChanged(0) // change header
        val previousCount = itemCount
        when (state) {
            // The list is always empty while LOADING, so the three placeholders are removed and
            // only the header stays.
            State.LOADING -> {
                state = State.CONTENT
                notifyAllItemsChanged(previousCount)
            }
            State.ENDLESS -> {
                endlessScrollListener?.disable()
                state = State.CONTENT
                // Only the trailing endless row is removed; the loaded organisations stay.
                notifyItemRemoved(previousCount - 1)
            }
            State.CONTENT -> {} // do nothing
        }
    }

    /**
     * Example: going from seven rows to four refreshes rows 0 to 3 and removes rows 4 to 6.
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
            else                      -> notifyItemRangeChanged(0, itemCount)
        }
    }

    // Refreshes the former last row and notifies the rows added or removed after it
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
            else                      -> notifyItemChanged(itemCount - 1)
        }
    }
}
