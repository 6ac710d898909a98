/*
 * Declares the search history contract: the interactor loads saved filters and wraps them in a
 * Response, and the presenter turns them into DisplaySearchHistory rows for the controller.
 */
package com.sylavan.app.contract.main.search.query

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.filter.SearchFilterModel

class QueryContract {

    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun getSearchHistory()
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentSearchHistory(response: Response)
    }

    interface Controller : BaseController {
        fun showSearchHistory(displaySearchHistories: List<DisplaySearchHistory>)
    }

    data class Response(val searchFilters: List<SearchFilterModel>)
    /**
     * Each row carries only the query and city text, plus an id that the presenter takes from the
     * filter's hash code.
     */
    data class DisplaySearchHistory(val id: Int, val query: String, val city: String)
}
