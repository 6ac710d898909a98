/*
 * Turns search responses into display models and localized text for the view. presentFilters
 * stores the current filter, and the event and orga presenters later read it to build the header
 * sentence and the active filter count, so results reflect whichever filter was stored last. Each
 * result list is mapped to display items, trimmed to the new part when paging, and sent to one of
 * three output calls: loading, first page or more results. Errors are wrapped with a domain that
 * matches the tab they came from.
 */
package com.sylavan.app.contract.main.search

import android.content.res.Resources
import com.sylavan.app.R
import com.sylavan.app.model.EventModel
import com.sylavan.app.model.OrgaModel
import com.sylavan.app.model.filter.SearchFilterModel
import com.sylavan.app.model.filter.item.DateFilterItem
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.date.ComparableDate
import com.sylavan.app.tools.date.DateUtils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

class SearchPresenter : SearchContract.Presenter() {

    /**
     * Resolved lazily on first access, then reused for every string lookup.
     */
    private val resources: Resources by lazy { Injector.resources }

    /**
     * Holds default values until presentFilters replaces it.
     */
    private var searchFilter = SearchFilterModel()

    /**
     * Keeps the order of response.pages, pairing each tag with its localized title.
     */
    override fun presentPages(response: SearchContract.PageResponse) {
        val pages = mutableListOf<SearchContract.DisplayPage>()
        for (page in response.pages) {
            when (page) {
                SearchContract.Page.EVENTS -> pages.add(SearchContract.DisplayPage(
                        title = resources.getString(R.string.searchEventTitle),
                        tag = SearchContract.Page.EVENTS))
                SearchContract.Page.ORGAS -> pages.add(SearchContract.DisplayPage(
                        title = resources.getString(R.string.searchOrgaTitle),
                        tag = SearchContract.Page.ORGAS))
            }
        }
        output.showPages(SearchContract.DisplayPages(pages))
    }

    override fun presentFilters(response: SearchContract.FilterResponse) {
        this.searchFilter = response.filter

        val displayFilter = SearchContract.DisplayFilters(
                city = "${response.filter.city.ifEmpty { resources.getString(R.string.searchLocationHint) }} \u25be")
        output.showFilters(displayFilter)
    }

    override fun presentEvents(response: SearchContract.EventResponse) {
        var list = response.events.map { it.toDisplay() }
        val begin = response.begin
        val loading = response.loading
        val totalCount = response.totalCount
        var filterCount = 0
        // Compares against the full list before trimming, e.g. totalCount 50 with 40 items loaded
        // gives true.
        val hasMore = totalCount > list.size
        // The response list holds every item loaded so far; when paging, only the items from begin
        // on are sent, e.g. begin 20 with 40 items keeps the last 20. If the list is not longer
        // than begin, it is kept whole.
        if (begin > 0 && list.size > begin) {
            list = list.subList(begin, list.size)
        }

        val infos = mutableListOf<String>()
        if (loading) {
            infos.add(resources.getString(R.string.searchLoadingEvents))
        } else {
            // The plural form is chosen by totalCount, which is also the formatted number.
            infos.add(resources.getQuantityString(R.plurals.searchResult, totalCount, totalCount))
        }

        if (searchFilter.city.isNotEmpty()) {
            infos.add(resources.getString(R.string.searchMatchingCity, searchFilter.city))
        }

        if (searchFilter.query.isNotEmpty()) {
            infos.add(resources.getString(R.string.searchMatchingQuery, searchFilter.query))
        }

        if (searchFilter.dateFilter != DateFilterItem.ALL) {
            // Assumes every date filter other than ALL has a text resource; its text is lowercased
            // to fit inside the sentence.
            val dateText = resources.getString(searchFilter.dateFilter.textRes!!)
            infos.add(resources.getString(R.string.searchEventMatchingDate, dateText.toLowerCase()))
        }

        // Each selected category counts once and an active date filter adds one more, e.g. two
        // categories plus a date filter give 3.
        if (searchFilter.catEventFilter.catIds.isNotEmpty()) {
            filterCount += searchFilter.catEventFilter.catIds.size
        }

        if (searchFilter.dateFilter != DateFilterItem.ALL) {
            filterCount += 1
        }

        // While loading, only the header and filter count are sent, never a list.
        if (loading) {
            output.showEventsLoading(SearchContract.DisplayLoadingEvent(
                    header = infos.joinToString(separator = " "),
                    filterCount = filterCount))
        } else {
            // begin 0 is the first page, which carries the header and count; later pages carry
            // only the new items and hasMore.
            if (begin == 0) {
                output.showEvents(SearchContract.DisplayEvents(
                        events = list,
                        header = infos.joinToString(separator = " "),
                        hasMore = hasMore,
                        filterCount = filterCount))
            } else {
                output.showMoreEvents(SearchContract.DisplayMoreEvents(
                        events = list,
                        hasMore = hasMore))
            }
        }
    }

    /**
     * The events domain lets the view tell this error apart from an orga search error.
     */
    override fun presentEventError(error: ErrorType) {
        output.showEventError(Error.build(domain = ErrorDomain.SEARCH_EVENTS, type = error))
    }

    override fun presentOrgas(response: SearchContract.OrgaResponse) {
        // Same steps as presentEvents, but with no date filter: the header skips the date phrase
        // and the count uses only orga categories.
        var list = response.orgas.map { it.toDisplay() }
        val begin = response.begin
        val loading = response.loading
        val totalCount = response.totalCount
        var filterCount = 0
        val hasMore = totalCount > list.size
        if (begin > 0 && list.size > begin) {
            list = list.subList(begin, list.size)
        }
        val infos = mutableListOf<String>()
        if (loading) {
            infos.add(resources.getString(R.string.searchLoadingOrgas))
        } else {
            infos.add(resources.getQuantityString(R.plurals.searchResult, totalCount, totalCount))
        }

        if (searchFilter.city.isNotEmpty()) {
            infos.add(resources.getString(R.string.searchMatchingCity, searchFilter.city))
        }

        if (searchFilter.query.isNotEmpty()) {
            infos.add(resources.getString(R.string.searchMatchingQuery, searchFilter.query))
        }

        if (searchFilter.catOrgaFilter.catIds.isNotEmpty()) {
            filterCount += searchFilter.catOrgaFilter.catIds.size
        }

        if (loading) {
            output.showOrgasLoading(SearchContract.DisplayLoadingOrga(
                    header = infos.joinToString(separator = " "),
                    filterCount = filterCount))
        } else {
            if (begin == 0) {
                output.showOrgas(SearchContract.DisplayOrgas(
                        orgas = list,
                        header = infos.joinToString(separator = " "),
                        hasMore = hasMore,
                        filterCount = filterCount))
            } else {
                output.showMoreOrgas(SearchContract.DisplayMoreOrgas(
                        orgas = list,
                        hasMore = hasMore))
            }
        }
    }

    override fun presentOrgaError(error: ErrorType) {
        output.showOrgaError(Error.build(domain = ErrorDomain.SEARCH_ORGAS, type = error))
    }

    /**
     * Picks a date label: ended, running now, or a description of the time left until begin.
     */
    private fun EventModel.toDisplay(): SearchContract.DisplayEvent {
        val dateText = when {
            DateUtils.hasPast(end) -> resources.getString(R.string.homeEventDone)
            DateUtils.hasPast(begin) -> resources.getString(R.string.homeEventNow)
            else -> {
                // Measures the span from now until the event begins.
                val diff = ComparableDate(System.currentTimeMillis(), begin)
                val days = diff.get(ComparableDate.Field.DAYS)
                val hours = diff.get(ComparableDate.Field.HOURS)
                when {
                    // Under one hour on the same day shows minutes only; other spans under a day
                    // show hours and minutes.
                    days == 0L && hours < 1 -> resources.getString(R.string.homeEventHour, diff.getAsString(ComparableDate.Field.MINUTES))
                    days < 1 -> resources.getString(R.string.homeEventHours,
                            diff.getAsString(ComparableDate.Field.HOURS),
                            diff.getAsString(ComparableDate.Field.MINUTES))
                    // Checked before days == 1, so an event on the next calendar day reads as
                    // tomorrow even when that span is one day.
                    DateUtils.isTomorrow(begin) -> resources.getString(R.string.homeEventTomorrow)
                    days == 1L -> resources.getString(R.string.homeEventTwoDays)
                    else -> DateUtils.getDayMonth(begin)
                }
            }
        }
        return SearchContract.DisplayEvent(
                id = id,
                name = name,
                date = dateText,
                type = type,
                typeColor = Utils.getColorForType(typeId = typeId),
                place = place.simpleName,
                imageUrl = imageUrl,
                orgaId = orgaId,
                orgaImageUrl = orgaImageProfileUrl,
                orgaName = orgaName)
    }

    private fun OrgaModel.toDisplay(): SearchContract.DisplayOrga {
        return SearchContract.DisplayOrga(
                id = id,
                name = name,
                type = type,
                imageUrl = imageCoverUrl)
    }
}
