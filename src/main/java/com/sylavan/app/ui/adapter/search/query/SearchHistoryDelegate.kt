/*
 * Receives the id of the search history entry that was tapped.
 */
package com.sylavan.app.ui.adapter.search.query

import com.sylavan.app.ui.adapter.BaseAdapterDelegate

interface SearchHistoryDelegate : BaseAdapterDelegate {
    fun onSearchFilterClick(id: Int)
}
