/*
 * Reads saved search filters synchronously from HistoryWorker and passes them to the presenter.
 */
package com.sylavan.app.contract.main.search.query

import com.sylavan.app.model.filter.SearchFilterModel
import com.sylavan.app.worker.HistoryWorker

class QueryInteractor : QueryContract.Interactor() {

    override fun getSearchHistory() {

        val searchFilters: List<SearchFilterModel> = HistoryWorker.getSearchFilters()

        // With no saved filters, presentSearchHistory is never called, so the view gets no update.
        if (searchFilters.isNotEmpty()) {
            output.presentSearchHistory(QueryContract.Response(searchFilters))
        }
    }
}
