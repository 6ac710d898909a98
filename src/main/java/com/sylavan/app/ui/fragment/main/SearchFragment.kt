/*
 * Runs a tabbed search screen whose event and organization results share one RecyclerView, acting
 * as the view side of a search contract whose interactor is `output`. User actions become filter
 * or load requests sent to `output`: tab changes, pull-to-refresh, the location and history
 * screens, the filter sheets and deep-link bundles. The interactor answers through the show*
 * callbacks, which update the two adapters, the refresh spinner and the filter badge.
 * `currentPage` is the shared state that decides which adapter, loading flag and filter count are
 * on screen. `output` is lateinit, and onFirstCreate calls SearchConfigurator.configure before its
 * first direct use of it.
 */
package com.sylavan.app.ui.fragment.main

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.sylavan.app.R
import com.sylavan.app.contract.main.search.SearchConfigurator
import com.sylavan.app.contract.main.search.SearchContract
import com.sylavan.app.model.filter.item.CatEventFilterItem
import com.sylavan.app.model.filter.item.CatOrgaFilterItem
import com.sylavan.app.model.filter.item.DateFilterItem
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.deeplink.DeepLink
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.extensions.Unwrapper
import com.sylavan.app.ui.activity.search.SearchHistoryActivity
import com.sylavan.app.ui.activity.search.SearchLocationActivity
import com.sylavan.app.ui.adapter.EndlessScrollListener
import com.sylavan.app.ui.adapter.search.event.SearchEventAdapter
import com.sylavan.app.ui.adapter.search.event.SearchEventDelegate
import com.sylavan.app.ui.adapter.search.orga.SearchOrgaAdapter
import com.sylavan.app.ui.adapter.search.orga.SearchOrgaDelegate
import com.sylavan.app.ui.fragment.YPFragment
import com.sylavan.app.ui.widget.recycler.CardSeparatorDecoration
import com.sylavan.app.ui.widget.sheet.SearchEventFilterSheet
import com.sylavan.app.ui.widget.sheet.SearchOrgaFilterSheet

import kotlinx.android.synthetic.main.fragment_search.*

/**
 Search fragment
 Manages the search
 */
class SearchFragment : YPFragment(),
    SearchContract.Controller,
    TabLayout.OnTabSelectedListener,
    SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener,
    SearchEventDelegate,
    SearchOrgaDelegate {

    companion object {

        /**
         * Takes no arguments; any external search data arrives later through setData.
         */
        fun instantiate(): SearchFragment {
            val fragment = SearchFragment()

            return fragment
        }
    }

    // Being lateinit, reading this before it is assigned throws
    // UninitializedPropertyAccessException.
    lateinit var output: SearchContract.Interactor

    private val eventAdapter = SearchEventAdapter()
    private val orgaAdapter = SearchOrgaAdapter()
    // Resting y of the filter button, captured after the first layout; while it is still 0 the app
    // bar listener leaves the button alone.
    private var baseFilterButtonY: Float = 0f

    // Stays null until a deep link or showPages sets it; while it is null, search, updateAdapter,
    // updateLoading and updateFilterCount do nothing page-specific.
    private var currentPage: SearchContract.Page? = null

    // Each page has its own flag, so switching tabs shows the spinner state of the page just
    // selected.
    private var eventLoading: Boolean = false
    private var orgaLoading: Boolean = false

    // Per-page filter counts, so the badge can switch with the tab without asking the interactor
    // again.
    private var eventFilterCount: Int = 0
    private var orgaFilterCount: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchLocationLayout.setOnClickListener(this)
        searchQueryButtonLayout.setOnClickListener(this)
        searchQueryButton.setOnClickListener(this)
        searchFilterButton.setOnClickListener(this)
        searchTabLayout.addOnTabSelectedListener(this)
        searchPTR.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary)
        searchPTR.setOnRefreshListener(this)
        // Slides the filter button from its resting y toward the bottom of the fragment view as
        // the app bar collapses; offset -100 on a 200 px bar gives progress 0.5, so with a resting
        // y of 800 and a view bottom of 1200 the button sits at 1000.
        searchAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset ->
            val offsetProgress = Math.abs(offset.toFloat() / layout.height)
            val baseY = view.bottom
            if (this.baseFilterButtonY > 0) {
                // Safe call because the synthetic view lookup can be null once the view is gone.
                searchFilterButton?.y = this.baseFilterButtonY + (baseY - this.baseFilterButtonY) * offsetProgress
            }
        })
        val margin = resources.getDimensionPixelSize(R.dimen.marginMedium)
        // Uniform padding keeps the cards spaced by the separator decoration away from the list
        // edges.
        searchList.setPadding(margin, margin, margin, margin)
        searchList.addItemDecoration(CardSeparatorDecoration())
    }

    override fun onFirstCreate() {
        super.onFirstCreate()
        // Posted so it runs after the layout pass, when y holds the laid-out position; if the
        // button is missing the previous value is kept.
        Handler().post {
            this.baseFilterButtonY = searchFilterButton?.y ?: this.baseFilterButtonY
        }
        // Both endless listeners are bound to fixed pages, so each requests MORE for its own page
        // whichever tab is current.
        eventAdapter.setEndlessScrollListener(object : EndlessScrollListener() {
            override fun loadMore() {
                output.loadPage(SearchContract.LoadRequest(SearchContract.Page.EVENTS, SearchContract.LoadAction.MORE))
            }
        })
        orgaAdapter.setEndlessScrollListener(object : EndlessScrollListener() {
            override fun loadMore() {
                output.loadPage(SearchContract.LoadRequest(SearchContract.Page.ORGAS, SearchContract.LoadAction.MORE))
            }
        })
        // Must run before output.getPages below, since output is lateinit.
        SearchConfigurator.configure(this)
        output.getPages()
        // Applies a bundle passed to setData before the fragment was added.
        checkData()
    }

    override fun onRestore() {
        super.onRestore()
        // Puts the button back at the captured resting y after layout, dropping any offset applied
        // to the previous view.
        Handler().post {
            searchFilterButton?.y = this.baseFilterButtonY
        }
        output.getPages()
        checkData()
    }

    override fun onDestroyView() {
        searchLocationLayout.setOnClickListener(null)
        searchQueryButtonLayout.setOnClickListener(null)
        searchQueryButton.setOnClickListener(null)
        searchFilterButton.setOnClickListener(null)
        searchTabLayout.removeOnTabSelectedListener(this)
        super.onDestroyView()
    }

    // External data

    private var data: Bundle? = null

    // Stores the bundle; when the fragment is not added yet it is handled later by the checkData
    // call in onFirstCreate or onRestore.
    fun setData(data: Bundle) {
        this.data = data
        if (isAdded) {
            checkData()
        }
    }

    // Turns a pending deep-link bundle into a page choice plus a filter request, with an empty
    // query and DateFilterItem.ALL in every handled case.
    private fun checkData() {
        val bundle = data
        if (bundle != null) {
            val searchData = DeepLink.getSearchData(bundle)
            // Only these three subtypes are handled; any other non-null search data sets no page
            // and sends no filters from this block.
            searchData?.also { data ->
                if (data is DeepLink.CatSearchData) {
                    this.currentPage = SearchContract.Page.EVENTS
                    val cat = CatEventFilterItem(arrayListOf(data.cat))
                    // The single deep-link category becomes a one-element list; city is left null
                    // here, unlike the other two cases.
                    updateFilters("", dateFilter = DateFilterItem.ALL, catEventFilter = cat)
                }
                else if (data is DeepLink.EventSearchData) {
                    this.currentPage = SearchContract.Page.EVENTS
                    val cats = arrayListOf<Int>()
                    data.cats?.also {
                        cats.addAll(it)
                    }
                    val cat = CatEventFilterItem(cats)
                    // A missing city becomes an empty string rather than null.
                    updateFilters("", data.city ?: "", null, DateFilterItem.ALL, cat)
                }
                else if (data is DeepLink.OrgaSearchData) {
                    this.currentPage = SearchContract.Page.ORGAS
                    val cats = arrayListOf<Int>()
                    data.cats?.also {
                        cats.addAll(it)
                    }
                    val cat = CatOrgaFilterItem(cats)
                    updateFilters("", data.city ?: "", null, DateFilterItem.ALL, catOrgaFilter = cat)
                }
            }
            Unwrapper(searchData).or {
                updateFilters()
            }
            // Cleared so a later onRestore does not apply the same deep link again.
            this.data = null
        }
        Unwrapper(bundle).or {
            updateFilters()
        }
    }

    // Results

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Navigator.SEARCH_LOCATION_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // A missing extra becomes an empty string, which is still sent as the city.
                val city = data?.getStringExtra(SearchLocationActivity.CITY) ?: ""
                updateFilters(city = city)
            }
        }
        else if (requestCode == Navigator.QUERY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // -1 is the default when the extra is absent; a real filter id wins over the
                // query, and the query is used only when no id came back.
                val filterId = data?.getIntExtra(SearchHistoryActivity.SEARCH_FILTER_ID, -1)
                val query = data?.getStringExtra(SearchHistoryActivity.QUERY)
                if (filterId != null && filterId != -1) {
                    updateFilters(searchFilterId = filterId)
                }
                else if (query != null) {
                    updateFilters(query = query)
                }
            }
        }
    }

    // Output

    override fun showPages(displayPages: SearchContract.DisplayPages) {
        // Rebuilding the tabs can fire onTabSelected, which overwrites currentPage and starts a
        // search, so the page is saved and restored afterwards.
        val previousPage = currentPage
        searchTabLayout.removeAllTabs()
        displayPages.pages.forEach { page ->
            this.searchTabLayout.createTab()
                .setText(page.title)
                .setTag(page.tag)
                .add()
        }
        currentPage = previousPage
        if (currentPage != null) {
            (0 until searchTabLayout.tabCount)
                .mapNotNull { searchTabLayout.getTabAt(it) }
                .firstOrNull { it.tag == currentPage }
                ?.select()
        }
        else {
            // With no earlier page, the first declared Page value becomes current.
            currentPage = SearchContract.Page.values().first()
        }
    }

    override fun showFilters(displayFilters: SearchContract.DisplayFilters) {
        searchLocation.text = displayFilters.city
    }

    // The header and loading state are shown at once, and the badge gets the new filter count
    // before any results arrive.
    override fun showEventsLoading(displayLoadingEvent: SearchContract.DisplayLoadingEvent) {
        eventLoading = true
        eventAdapter.setHeader(displayLoadingEvent.header)
        eventAdapter.notifyLoading()
        eventFilterCount = displayLoadingEvent.filterCount
        updateLoading()
        updateFilterCount()
    }

    override fun showEvents(displayEvents: SearchContract.DisplayEvents) {
        eventLoading = false
        eventAdapter.setHeader(displayEvents.header)
        eventAdapter.setEvents(displayEvents)
        eventFilterCount = displayEvents.filterCount
        updateLoading()
        updateFilterCount()
    }

    // Appending a page changes neither the loading flag nor the filter count.
    override fun showMoreEvents(displayMoreEvents: SearchContract.DisplayMoreEvents) {
        eventAdapter.addEvents(displayMoreEvents)
    }

    // Clears the loading flag but keeps the previous filter count on the badge.
    override fun showEventError(error: Error) {
        eventLoading = false
        eventAdapter.setHeader(error.title)
        eventAdapter.notifyError()
        showToast(error)
        updateLoading()
    }

    override fun showOrgasLoading(displayLoadingOrga: SearchContract.DisplayLoadingOrga) {
        orgaLoading = true
        orgaAdapter.setHeader(displayLoadingOrga.header)
        orgaAdapter.notifyLoading()
        orgaFilterCount = displayLoadingOrga.filterCount
        updateLoading()
        updateFilterCount()
    }

    override fun showOrgas(displayOrgas: SearchContract.DisplayOrgas) {
        orgaLoading = false
        orgaAdapter.setHeader(displayOrgas.header)
        orgaAdapter.setOrgas(displayOrgas)
        orgaFilterCount = displayOrgas.filterCount
        updateLoading()
        updateFilterCount()
    }

    override fun showMoreOrgas(displayMoreOrgas: SearchContract.DisplayMoreOrgas) {
        orgaAdapter.addOrgas(displayMoreOrgas)
    }

    override fun showOrgaError(error: Error) {
        orgaLoading = false
        orgaAdapter.setHeader(error.title)
        orgaAdapter.notifyError()
        showToast(error)
        updateLoading()
    }

    // Tab

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    // Tabs without a Page tag are ignored; a Page tag switches the page and starts a fresh START
    // load with an adapter swap.
    override fun onTabSelected(tab: TabLayout.Tab?) {
        (tab?.tag as? SearchContract.Page)?.also { page ->
            currentPage = page
            search()
        }
    }

    // Swipe

    override fun onRefresh() {
        search()
    }

    // Click

    override fun onClick(v: View?) {
        // Matches by view reference, so both the query layout and the button inside it open the
        // history screen.
        when ( v ) {
            searchLocationLayout -> {
                Navigator.goToSearchLocation(this)
            }
            searchQueryButtonLayout, searchQueryButton -> {
                Navigator.goToSearchHistory(this, output.searchFilter)
            }
            searchFilterButton -> {
                when (this.currentPage ) {
                    SearchContract.Page.EVENTS -> {
                        val sheet = SearchEventFilterSheet.instantiate(output.searchFilter, object : SearchEventFilterSheet.OnFiltersChangedListener {
                            override fun onFiltersChanged(catIds: ArrayList<Int>, dateFilter: DateFilterItem) {
                                updateFilters(dateFilter = dateFilter, catEventFilter = CatEventFilterItem(catIds))
                            }
                        })
                        // fragmentManager!! throws if the fragment is detached when the click
                        // arrives.
                        sheet.show(fragmentManager!!)
                    }
                    SearchContract.Page.ORGAS -> {
                        val sheet = SearchOrgaFilterSheet.instantiate(output.searchFilter, object : SearchOrgaFilterSheet.OnFiltersChangedListener {
                            override fun onFiltersChanged(catIds: ArrayList<Int>) {
                                updateFilters(catOrgaFilter = CatOrgaFilterItem(catIds))
                            }
                        })
                        sheet.show(fragmentManager!!)
                    }
                    // Before any page is known the filter button does nothing.
                    null -> {}
                }
            }
        }
    }

    // Actions

    override fun onEventClicked(eventId: Int, imageView: ImageView) {
        Navigator.goToEvent(this, eventId, imageView)
    }

    override fun onOrgaClicked(orgaId: Int) {
        Navigator.goToOrga(this, orgaId)
    }

    // Private

    private fun updateFilters(
        query: String? = null,
        city: String? = null,
        searchFilterId: Int? = null,
        dateFilter: DateFilterItem? = null,
        catEventFilter: CatEventFilterItem? = null,
        catOrgaFilter: CatOrgaFilterItem? = null ) {
        // Every call sends a whole request in which only the named arguments are set and the rest
        // are null.
        output.setFilters(
            SearchContract.FilterRequest(
                searchFilterId = searchFilterId,
                query = query,
                city = city,
                dateFilter = dateFilter,
                catEventFilter = catEventFilter,
                catOrgaFilter = catOrgaFilter
            ))
        // Reselects the current page's tab so the tab bar follows a page switched by a deep link.
        for (index in 0 until searchTabLayout.tabCount) {
            val tab = searchTabLayout.getTabAt(index)
            if (tab?.tag == currentPage) {
                tab?.select()
            }
        }
        // Runs after the filters are sent, so the START load uses the new request.
        search()
    }

    // Swaps adapter and layout manager only when the page's adapter is not already attached;
    // scrolling is blocked while that adapter reports LOADING.
    private fun updateAdapter() {
        if (!isAdded) {
            return
        }
        when (currentPage) {
            SearchContract.Page.EVENTS -> {
                if (searchList.adapter != eventAdapter) {
                    searchList.adapter = eventAdapter
                    eventAdapter.setAdapterDelegate(this)
                    searchList.layoutManager = object : LinearLayoutManager(context) {
                        override fun canScrollVertically(): Boolean {
                            return eventAdapter.getState() != SearchEventAdapter.State.LOADING
                        }
                    }
                }
            }
            SearchContract.Page.ORGAS -> {
                if (searchList.adapter != orgaAdapter) {
                    searchList.adapter = orgaAdapter
                    orgaAdapter.setAdapterDelegate(this)
                    val layoutManager = object : GridLayoutManager(context, 2) {
                        override fun canScrollVertically(): Boolean {
                            return orgaAdapter.getState() != SearchOrgaAdapter.State.LOADING
                        }
                    }
                    layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // The first item, and the last item while the adapter is in ENDLESS
                            // state, span both columns; with itemCount 7 in ENDLESS state,
                            // positions 0 and 6 are full width and 1 to 5 sit two per row.
                            if (position == 0 || (position == orgaAdapter.itemCount - 1 && orgaAdapter.getState() == SearchOrgaAdapter.State.ENDLESS)) {
                                return 2
                            }
                            else {
                                return 1
                            }
                        }
                    }
                    searchList.layoutManager = layoutManager
                }
            }
            null -> {}
        }
    }

    private fun updateLoading() {
        // Interactor callbacks can arrive after the view is destroyed, so nothing is touched then.
        if (!isAdded || view == null) {
            return
        }
        when (currentPage) {
            SearchContract.Page.EVENTS -> {
                // Writes only on a change, so the spinner is not reset while it already shows the
                // right state.
                if (searchPTR.isRefreshing != eventLoading) {
                    searchPTR.isRefreshing = eventLoading
                }
            }
            SearchContract.Page.ORGAS -> {
                if (searchPTR.isRefreshing != orgaLoading) {
                    searchPTR.isRefreshing = orgaLoading
                }
            }
            null -> {}
        }
    }
    // The badge always shows the count for the current page, whichever page's callback triggered
    // the update.
    private fun updateFilterCount() {
        if (!isAdded) {
            return
        }
        when (currentPage) {
            SearchContract.Page.EVENTS -> {
                searchFilterButton.setFilterCount(eventFilterCount)
            }
            SearchContract.Page.ORGAS -> {
                searchFilterButton.setFilterCount(orgaFilterCount)
            }
            null -> {}
        }
    }
    // Starts a START load for the current page and then attaches its adapter; with no page only
    // updateAdapter runs, and it does nothing.
    private fun search() {
        this.currentPage?.also { page ->
            output.loadPage(SearchContract.LoadRequest(page, SearchContract.LoadAction.START))
        }
        updateAdapter()
    }
}
