/*
 * Gives a thin front over the local history store, which is fetched lazily from Injector on first
 * use. Search filters whose hasInfos() is false are dropped on add, and reads go straight to the
 * store.
 */
package com.sylavan.app.worker

import com.sylavan.app.model.filter.SearchFilterModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.worker.store.local.LocalHistoryModule

object HistoryWorker {

    private val localHistoryModule: LocalHistoryModule by lazy {
        Injector.localStore.historyModule
    }

    /**
     * An empty filter is ignored silently, so callers cannot tell whether it was stored.
     */
    fun addSearchFilter(searchFilter: SearchFilterModel) {
        if (searchFilter.hasInfos()) {
            localHistoryModule.addSearchFilter(searchFilter)
        }
    }

    fun getSearchFilters(): List<SearchFilterModel> {
        return localHistoryModule.searchFilters
    }

    fun getSearchFilter(id: Int): SearchFilterModel? {
        return localHistoryModule.getSearchFilter(id)
    }
}
