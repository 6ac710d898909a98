/*
 * Shows a list of past searches in a RecyclerView and passes the id of a tapped row to the
 * delegate held by the base adapter. Assigning a new list redraws every row.
 */
package com.sylavan.app.ui.adapter.search.query

import android.view.ViewGroup

import com.sylavan.app.contract.main.search.query.QueryContract
import com.sylavan.app.ui.adapter.BaseRecyclerViewAdapter
import com.sylavan.app.ui.adapter.BaseViewHolder

class SearchHistoryAdapter : BaseRecyclerViewAdapter<SearchHistoryDelegate>() {

    fun setSearchFilters(searchFilters: List<QueryContract.DisplaySearchHistory>) { this.searchFilters = searchFilters }
    /**
     * The JVM name keeps this property's setter from clashing with the setSearchFilters function
     * above, which has the same signature.
     */
    @set:JvmName("setSearchFiltersValue")
    var searchFilters: List<QueryContract.DisplaySearchHistory> = emptyList()
        set(value) {
            field = value
            // The whole list is replaced, so any rows shown before are redrawn from the new one.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder
            = SearchHistoryViewHolder(parent).listenClick {
        // The delegate is nullable, so a tap while none is attached is ignored.
        adapterDelegate?.onSearchFilterClick(it)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if(holder is SearchHistoryViewHolder) {
            holder.bindHolder(searchFilters[position])
        }
    }

    override fun getItemCount() = searchFilters.size

}
