/*
 * Local history contract for search filters: a read-only list, nullable lookup by id, and single
 * insertion.
 */
package com.sylavan.app.worker.store.local

import com.sylavan.app.model.filter.SearchFilterModel

interface LocalHistoryModule : LocalModule {
    val searchFilters: List<SearchFilterModel>
    fun getSearchFilter(id: Int): SearchFilterModel?
    fun addSearchFilter(searchFilter: SearchFilterModel)
}
