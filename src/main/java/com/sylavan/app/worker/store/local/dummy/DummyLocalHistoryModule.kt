/*
 * Keeps up to ten recent search filters in memory, oldest first, and treats two filters with the
 * same query and city as a single entry.
 */
package com.sylavan.app.worker.store.local.dummy

import com.sylavan.app.model.filter.SearchFilterModel
import com.sylavan.app.worker.store.local.LocalHistoryModule

class DummyLocalHistoryModule: LocalHistoryModule {
    override var searchFilters = arrayListOf<SearchFilterModel>()

    override fun addSearchFilter(searchFilter: SearchFilterModel) {
        // A repeated search is moved to the end without trimming. A new search is appended, and if
        // that makes eleven entries the oldest at index 0 is dropped, so 10 entries plus a new one
        // leave 10.
        var shouldAdd = true

        searchFilters.filter {
            it.query == searchFilter.query && it.city == searchFilter.city
        }.run {
            val firstEl: SearchFilterModel? = this.firstOrNull()
            if(firstEl != null) {
                searchFilters.remove(firstEl)
                shouldAdd = false
            }
        }
        searchFilters.add(searchFilter)
        if(shouldAdd && searchFilters.size > 10) searchFilters.removeAt(0)
    }

    /**
     * Ids here are the filters' hashCode values.
     */
    override fun getSearchFilter(id: Int): SearchFilterModel? {
        return searchFilters.firstOrNull {
            it.hashCode() == id
        }
    }

    override fun drop() {
        searchFilters = arrayListOf()
    }

    override fun clean() {

    }
}
