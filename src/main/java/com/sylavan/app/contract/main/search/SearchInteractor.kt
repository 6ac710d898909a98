/*
 * Runs a paged search over events and organisations, holding one shared search filter and one
 * result holder per page type. setFilters updates the filter, saves it to history and replaces
 * both holders, so the next loadPage starts each list over. loadPage chooses between showing
 * cached results, fetching the first page or fetching the next page, based on the requested page
 * and the previously requested one. Fetch callbacks only apply results while the holder they
 * started with is still current, so responses for an older filter or a reset list are dropped.
 */
package com.sylavan.app.contract.main.search

import com.sylavan.app.model.EventModel
import com.sylavan.app.model.OrgaModel
import com.sylavan.app.tools.FirebaseUtils
import com.sylavan.app.worker.HistoryWorker
import com.sylavan.app.worker.SearchWorker
import com.sylavan.app.worker.UserWorker

class SearchInteractor : SearchContract.Interactor() {

    // region - Helpers

    internal var eventHolder      = EventHolder()
    internal var orgaHolder       = OrgaHolder()
    /**
     * Last page passed to loadPage; a repeat request for the same page means reload or paginate
     * rather than show the cached list.
     */
    private var lastPage: SearchContract.Page? = null

    /**
     * The city defaults to the current user's city, or empty when there is no user.
     */
    init {
        val currentUser = UserWorker.getCurrentUser()
        searchFilter.city = currentUser?.city ?: ""
    }

    // endregion

    // region - Request

    override fun getPages() {
        // Clearing this makes the next loadPage for either page take the page-switch branch, which
        // shows cached results if any exist.
        lastPage = null
        output.presentPages(SearchContract.PageResponse(
            SearchContract.Page.values().asList()
        ))
        output.presentFilters(SearchContract.FilterResponse(
            searchFilter
        ))
    }

    override fun setFilters(request: SearchContract.FilterRequest) {
        // A history id takes precedence, and the request's other fields are then ignored; only
        // query and city are copied from the stored filter, and an unknown id leaves the filter as
        // it was.
        request.searchFilterId?.let {
            val searchFilter = HistoryWorker.getSearchFilter(it)
            if (searchFilter != null) {
                this.searchFilter.query = searchFilter.query
                this.searchFilter.city = searchFilter.city
            }
        } ?: run {
            request.query?.let {        this.searchFilter.query = it        }
            request.city?.let {         this.searchFilter.city = it         }
            request.dateFilter?.let {   this.searchFilter.dateFilter = it   }
            request.catEventFilter?.let { this.searchFilter.catEventFilter = it }
            request.catOrgaFilter?.let {   this.searchFilter.catOrgaFilter = it }
        }
        // The timestamp is set on every call, including when a history entry is re-applied, before
        // the filter is saved again.
        searchFilter.date = System.currentTimeMillis()
        HistoryWorker.addSearchFilter(searchFilter)
        output.presentFilters(SearchContract.FilterResponse(searchFilter))

        // Fresh holders clear both lists, and in-flight callbacks see that their captured holder
        // is no longer current.
        eventHolder   = EventHolder()
        orgaHolder = OrgaHolder()
    }

    override fun loadPage(request: SearchContract.LoadRequest) {
        val page   = request.page
        val action = request.action

        // Switching pages shows what is already loaded or fetches page one. Asking for the same
        // page again with START resets the list and fetches page one; any other action fetches the
        // next page.
        if (lastPage != page) {
            when (page) {
                SearchContract.Page.EVENTS -> {
                    if (eventHolder.events != null) {
                        presentEvents()
                    } else {
                        loadEvents()
                    }
                }
                SearchContract.Page.ORGAS -> {
                    if (orgaHolder.orgas != null) {
                        presentOrgas()
                    } else {
                        loadOrgas()
                    }
                }
            }
        } else {
            when (page) {
                SearchContract.Page.EVENTS -> {
                    if (action == SearchContract.LoadAction.START) {
                        eventHolder = EventHolder()
                    }
                    loadEvents()
                }
                SearchContract.Page.ORGAS -> {
                    if (action == SearchContract.LoadAction.START) {
                        orgaHolder = OrgaHolder()
                    }
                    loadOrgas()
                }
            }
        }

        lastPage = page
    }

    // endregion

    // region - Events

    private fun loadEvents() {
        // While a first fetch runs, events is already an empty list, so a null list here means
        // nothing has been fetched yet or the last first fetch failed.
        if (eventHolder.events == null) {
            if (!eventHolder.loading) {
                // The empty list and loading flag are set before presenting, so the view is told a
                // first load is under way.
                eventHolder.events   = ArrayList()
                eventHolder.loading = true
                presentEvents()
                // Captured holder: each callback compares identity with the current holder and
                // returns early if setFilters or a START reset replaced it.
                val holder = eventHolder

                SearchWorker.fetchEvents(
                    searchFilter.query, searchFilter.city, 0,
                    searchFilter.dateFilter, searchFilter.catEventFilter,
                    { events, page ->
                        if (holder !== eventHolder) return@fetchEvents
                        eventHolder.loading = false
                        eventHolder.events?.apply {
                            // The server total decides whether a later call fetches another page.
                            eventHolder.totalCount = page.total
                            addAll(events)
                            presentEvents()
                        }
                    }, {
                        if (holder !== eventHolder) return@fetchEvents
                        eventHolder.loading = false
                        // Resetting to null makes the next loadEvents retry the first page.
                        eventHolder.events = null
                        output.presentEventError(it)
                    })
            } else {
                presentEvents()
            }
        } else {
            eventHolder.events?.apply {
                // The current size is both the fetch offset and the index where new items begin.
                // With 20 loaded and a total of 45, the fetch starts at 20 and presentEvents(20)
                // follows; once 45 are loaded, no more fetches happen.
                val begin = size
                // The loadingMore flag stops a second next-page fetch while one is still running.
                if (eventHolder.totalCount > begin && !eventHolder.loadingMore) {
                    eventHolder.loadingMore = true
                    val holder = eventHolder
                    SearchWorker.fetchEvents(
                        searchFilter.query, searchFilter.city, begin,
                        searchFilter.dateFilter, searchFilter.catEventFilter,
                        { events, page ->
                            if (holder !== eventHolder) return@fetchEvents
                            eventHolder.loadingMore = false
                            eventHolder.events?.apply {
                                eventHolder.totalCount = page.total
                                addAll(events)
                                presentEvents(begin)
                            }
                        }, {
                            if (holder !== eventHolder) return@fetchEvents
                            // A failed next-page fetch keeps the loaded items and only clears the
                            // flag, so a later call retries from the same offset.
                            eventHolder.loadingMore = false
                            output.presentEventError(it)
                        })
                }
            }
        }

        // The analytics event is sent on every loadEvents call, even when no fetch is started.
        FirebaseUtils.sendComplexeEvent(FirebaseUtils.UserProperties.SEARCH,
            "type" to "Event",
            "query" to searchFilter.query,
            "city" to searchFilter.city,
            "dateFilter" to "${searchFilter.dateFilter}",
            "catEventFilter" to "${searchFilter.catEventFilter}")
    }

    internal fun presentEvents(begin: Int = 0) {
        // toList hands the view a copy, so later addAll calls do not change a list it already
        // received; a null list is presented as empty.
        output.presentEvents(SearchContract.EventResponse(eventHolder.events?.toList() ?: emptyList(),
            eventHolder.loading, begin, eventHolder.totalCount))
    }

    /**
     * Mutable paging state for event results: the list, first-load and next-page flags, and the
     * server total.
     */
    data class EventHolder(
        var events: ArrayList<EventModel>? = null,
        var loading: Boolean = false,
        var totalCount: Int = 0,
        var loadingMore: Boolean = false
    )

    // endregion

    // region - Orgas

    private fun loadOrgas() {
        /**
         * Same flow as loadEvents, but fetchOrgas takes the offset as its first argument.
         */
        if (orgaHolder.orgas == null) {
            if (!orgaHolder.loading) {
                orgaHolder.orgas   = ArrayList()
                orgaHolder.loading = true
                presentOrgas()
                val holder = orgaHolder

                SearchWorker.fetchOrgas(0, searchFilter.query, searchFilter.city, searchFilter.catOrgaFilter,
                    { orgas, page ->
                        if (holder !== orgaHolder) return@fetchOrgas
                        orgaHolder.loading = false
                        orgaHolder.orgas?.apply {
                            orgaHolder.totalCount = page.total
                            addAll(orgas)
                            presentOrgas()
                        }
                    }, {
                        if (holder !== orgaHolder) return@fetchOrgas
                        orgaHolder.loading = false
                        orgaHolder.orgas = null
                        output.presentOrgaError(it)
                    })
            } else {
                presentOrgas()
            }
        } else {
            orgaHolder.orgas?.apply {
                val begin = size
                // Pagination rule as for events: fetch only while fewer items are held than the
                // total and no next-page fetch is running.
                if (orgaHolder.totalCount > begin && !orgaHolder.loadingMore) {
                    orgaHolder.loadingMore = true
                    val holder = orgaHolder
                    SearchWorker.fetchOrgas(begin, searchFilter.query, searchFilter.city, searchFilter.catOrgaFilter,
                        { orgas, page ->
                            if (holder !== orgaHolder) return@fetchOrgas
                            orgaHolder.loadingMore = false
                            orgaHolder.orgas?.apply {
                                orgaHolder.totalCount = page.total
                                addAll(orgas)
                                presentOrgas(begin)
                            }
                        }, {
                            if (holder !== orgaHolder) return@fetchOrgas
                            orgaHolder.loadingMore = false
                            output.presentOrgaError(it)
                        })
                }
            }
        }

        /**
         * Unlike the event search event, this one carries no date filter.
         */
        FirebaseUtils.sendComplexeEvent(FirebaseUtils.UserProperties.SEARCH,
            "type" to "Orga",
            "query" to searchFilter.query,
            "city" to searchFilter.city,
            "catOrgaFilter" to "${searchFilter.catOrgaFilter}")
    }

    internal fun presentOrgas(begin: Int = 0) {
        // Passes begin, the index where newly appended organisations start, along with the loading
        // flag and total.
        output.presentOrgas(SearchContract.OrgaResponse(orgaHolder.orgas?.toList() ?: emptyList(), orgaHolder.loading, begin, orgaHolder.totalCount))
    }

    /**
     * Paging state for organisation results, with the same fields and rules as EventHolder.
     */
    data class OrgaHolder(
        var orgas: ArrayList<OrgaModel>? = null,
        var loading: Boolean = false,
        var totalCount: Int = 0,
        var loadingMore: Boolean = false
    )

    // endregion
}
