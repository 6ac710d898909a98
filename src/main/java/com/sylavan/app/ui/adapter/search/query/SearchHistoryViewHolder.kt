/*
 * Binds one search history entry to a row, showing its query and city and hiding either one when
 * it is blank. The bound entry is stored so that the click listener, set once when the holder is
 * created, reports the id of the entry the row shows now, not the one it showed first.
 */
package com.sylavan.app.ui.adapter.search.query

import android.view.View
import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.contract.main.search.query.QueryContract
import com.sylavan.app.ui.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.adapter_search_history.view.*

class SearchHistoryViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_search_history) {

    // This is null until the first bind, so a click before then reports nothing.
    private var displaySearchHistory: QueryContract.DisplaySearchHistory? = null

    fun bindHolder(displaySearchHistory: QueryContract.DisplaySearchHistory) {
        this.displaySearchHistory = displaySearchHistory
        itemView.searchHistoryQuery.text = displaySearchHistory.query
        itemView.searchHistoryQuery.visibility = if(displaySearchHistory.query.isNotBlank())
            View.VISIBLE else View.GONE
        itemView.searchHistoryCity.text = displaySearchHistory.city
        itemView.searchHistoryCity.visibility = if(displaySearchHistory.city.isNotBlank())
            View.VISIBLE else View.GONE
    }

    fun listenClick(action: (Int) -> Unit) = this.apply {
        itemView.setOnClickListener {
            displaySearchHistory?.also { displaySearchHistory ->
                action(displaySearchHistory.id)
            }
        }
    }

}
