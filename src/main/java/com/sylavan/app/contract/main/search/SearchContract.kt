/*
 * Defines the search screen's contract as three roles and the data passed between them. The
 * Interactor takes load, filter and page requests. The Presenter receives responses built from raw
 * models and from the filter model. The Controller receives display objects with preformatted
 * strings, header text, hasMore flags and filter counts. Events and organizations run as two
 * parallel paths (response, loading, list, more, error), and Page picks which one a request
 * targets.
 */
package com.sylavan.app.contract.main.search

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.EventModel
import com.sylavan.app.model.OrgaModel
import com.sylavan.app.model.filter.SearchFilterModel
import com.sylavan.app.model.filter.item.CatEventFilterItem
import com.sylavan.app.model.filter.item.CatOrgaFilterItem
import com.sylavan.app.model.filter.item.DateFilterItem
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

class SearchContract {

    /**
     * Used both to choose the list a LoadRequest loads and as the tag behind each DisplayPage tab.
     */
    enum class Page {
        EVENTS, ORGAS
    }

    interface Controller : BaseController {

        fun showEvents(displayEvents: DisplayEvents)

        fun showMoreEvents(displayMoreEvents: DisplayMoreEvents)

        fun showEventsLoading(displayLoadingEvent: DisplayLoadingEvent)

        fun showEventError(error: Error)

        fun showOrgas(displayOrgas: DisplayOrgas)

        fun showMoreOrgas(displayMoreOrgas: DisplayMoreOrgas)

        fun showOrgasLoading(displayLoadingOrga: DisplayLoadingOrga)

        fun showOrgaError(error: Error)

        fun showFilters(displayFilters: DisplayFilters)

        fun showPages(displayPages: DisplayPages)

    }

    abstract class Interactor : BaseInteractor<Presenter>() {

        abstract fun loadPage(request: LoadRequest)

        abstract fun setFilters(request: FilterRequest)

        abstract fun getPages()

        /**
         * Created once with each Interactor and never reassigned, so the filter state it holds
         * lasts as long as that interactor.
         */
        val searchFilter = SearchFilterModel()

    }

    abstract class Presenter : BasePresenter<Controller>() {

        abstract fun presentEvents(response: EventResponse)

        abstract fun presentOrgas(response: OrgaResponse)

        abstract fun presentEventError(error: ErrorType)

        abstract fun presentOrgaError(error: ErrorType)

        abstract fun presentFilters(response: FilterResponse)

        abstract fun presentPages(response: PageResponse)

    }

    /**
     * START and MORE match the Controller's split between showEvents/showOrgas, which carry a
     * header and filter count, and showMoreEvents/showMoreOrgas, which carry only the new items
     * and hasMore.
     */
    enum class LoadAction {
        START, MORE
    }

    data class LoadRequest(val page: Page, val action: LoadAction)

    data class PageResponse(val pages: List<Page>)

    /**
     * Every field defaults to null, so a request can set just one field, for example
     * FilterRequest(city = name); the Interactor implementation decides what a null field means.
     */
    data class FilterRequest(
        val searchFilterId: Int? = null,
        val query: String? = null,
        val city: String? = null,
        val dateFilter: DateFilterItem? = null,
        val catEventFilter: CatEventFilterItem? = null,
        val catOrgaFilter: CatOrgaFilterItem? = null
    )

    data class FilterResponse(val filter: SearchFilterModel)

    /**
     * The list size, begin and totalCount are enough to derive a hasMore flag: for example, begin
     * 20 with 10 events out of 45 leaves 15, so more remain.
     */
    data class EventResponse(val events: List<EventModel>, val loading: Boolean, val begin: Int, val totalCount: Int)

    data class OrgaResponse(val orgas: List<OrgaModel>, val loading: Boolean, val begin: Int, val totalCount: Int)

    data class DisplayLoadingEvent(val header: String, val filterCount: Int)

    data class DisplayEvents(val events: List<DisplayEvent>, val header: String, val hasMore: Boolean, val filterCount: Int)

    data class DisplayMoreEvents(val events: List<DisplayEvent>, val hasMore: Boolean)

    data class DisplayEvent(
        val id: Int,
        val name: String,
        val date: String,
        val type: String,
        val typeColor: Int,
        val place: String,
        val imageUrl: String,
        val orgaId: Int,
        val orgaImageUrl: String,
        val orgaName: String
    )

    data class DisplayLoadingOrga(val header: String, val filterCount: Int)

    data class DisplayOrgas(val orgas: List<DisplayOrga>, val header: String, val hasMore: Boolean, val filterCount: Int)

    data class DisplayMoreOrgas(val orgas: List<DisplayOrga>, val hasMore: Boolean)

    data class DisplayOrga(val id: Int, val name: String, val type: String, val imageUrl: String)

    data class DisplayPages(val pages: List<DisplayPage>)

    /**
     * The tag maps a selected tab back to its Page, which can then go into a LoadRequest.
     */
    data class DisplayPage(val title: String, val tag: Page)

    data class DisplayFilters(val city: String)

}
