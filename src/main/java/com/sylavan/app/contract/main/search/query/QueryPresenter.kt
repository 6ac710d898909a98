/*
 * Sorts saved search filters newest first by date and maps each one to a display row for the
 * controller.
 */
package com.sylavan.app.contract.main.search.query

import android.content.res.Resources
import com.sylavan.app.model.filter.SearchFilterModel
import com.sylavan.app.tools.Injector

class QueryPresenter(val resources: Resources = Injector.resources) : QueryContract.Presenter() {
    override fun presentSearchHistory(response: QueryContract.Response) {

        // Most recent searches first
        val searchFilters: List<SearchFilterModel> = response.searchFilters.sortedBy { -it.date }

        output.showSearchHistory(searchFilters.toDisplay())
    }

    private fun SearchFilterModel.toDisplay(): QueryContract.DisplaySearchHistory {

        // The id is the filter's hash code, so two equal filters produce the same id.
        return QueryContract.DisplaySearchHistory(hashCode(), query, city)
    }

    private fun Collection<SearchFilterModel>.toDisplay(): List<QueryContract.DisplaySearchHistory> {
        // map keeps the input order, so the rows stay sorted newest first.
        return map { it.toDisplay() }
    }
}
