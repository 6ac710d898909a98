/*
 * Shows the home screen: a list of event sections under a background that moves with scrolling,
 * plus pull-to-refresh. Requests go out through the interactor in output, and results come back
 * through the Controller callbacks showUser, showSections, stopLoading and showError. The loading
 * flag and the background offset are kept in fields so that onRestore can apply them again to a
 * freshly inflated view. Row taps arrive through HomeDelegate and go to Navigator, or to the
 * navigation handed in by instantiate.
 */
package com.sylavan.app.ui.fragment.main

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.sylavan.app.R
import com.sylavan.app.contract.main.MainContract
import com.sylavan.app.contract.main.home.HomeConfigurator
import com.sylavan.app.contract.main.home.HomeContract
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.adapter.home.HomeAdapter
import com.sylavan.app.ui.adapter.home.HomeDelegate
import com.sylavan.app.ui.fragment.YPFragment
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration

import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment() : YPFragment(), HomeContract.Controller, SwipeRefreshLayout.OnRefreshListener, HomeDelegate {
    // Read in onFirstCreate, onStart and getEvents; being lateinit, any read before it is assigned
    // throws.
    lateinit var output : HomeContract.Interactor

    private val adapter = HomeAdapter()
    // Kept apart from the view so the spinner state survives view recreation and is reapplied in
    // onRestore.
    private var loading = false
    // Holds the negated scroll offset: scrolling down 120 px stores -120, which lifts the
    // background by 120 px.
    private var listScrollY = 0.0f
    // Set only through instantiate; a fragment built with the bare constructor keeps null here,
    // and category taps then do nothing.
    private var navigation : MainContract.Navigation? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homePTR.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary)
        homePTR.setOnRefreshListener(this)
        homeList.layoutManager = LinearLayoutManager(context)
        homeList.addItemDecoration(HorizontalPaddingDecoration(paddingRes = R.dimen.marginBig))
        homeList.adapter = adapter
        adapter.adapterDelegate = this
        // The background follows the scroll position
        homeScroll.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            if (isAdded) {
                listScrollY = -scrollY.toFloat()
                homeBackground.y = listScrollY
            }
        }
    }

    override fun onFirstCreate() {
        super.onFirstCreate()
        HomeConfigurator.configure(this)
        // The first creation asks for the user from every source; later starts ask only the local
        // one.
        output.getUser(HomeContract.UserRequest(HomeContract.UserSource.ALL))
        // Also starts the remote section fetch with the spinner on.
        getEvents()
    }

    override fun onRestore() {
        super.onRestore()
        // The new SwipeRefreshLayout starts with no refresh state, so the stored flag is pushed
        // back onto it.
        setLoading(loading)
        homeBackground.y = listScrollY
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so cached user and sections are shown again, for example after
        // returning from another screen.
        output.getUser(HomeContract.UserRequest(HomeContract.UserSource.LOCALE))
        output.getSections(HomeContract.SectionRequest(HomeContract.EventSource.LOCALE))
    }

    override fun onDestroyView() {
        // The adapter field outlives the view, so it is detached from the list that is being
        // destroyed.
        homeList.adapter = null
        homePTR.setOnRefreshListener(null)
        super.onDestroyView()
    }

    override fun showUser(displayUser: HomeContract.DisplayUser) {
        adapter.displayUser = displayUser
    }

    override fun showSections(displayItems: List<HomeContract.DisplayItem>) {
        adapter.items = displayItems
    }

    override fun stopLoading() {
        setLoading(false)
    }

    override fun showError(error: Error) {
        // Clears the spinner before the toast so a failed fetch does not leave it spinning.
        setLoading(false)
        showToast(error)
    }

    override fun onRefresh() {
        getEvents()
    }

    override fun onEventClicked(eventId: Int, eventImage: ImageView?) {
        Navigator.goToEvent(this, eventId, eventImage)
    }

    override fun onEventTicketClicked(eventId: Int) {
        Navigator.goToTicketDetails(this, eventId)
    }

    override fun onOrgaClicked(orgaId: Int, orgaName: String) {
        Navigator.goToOrga(this, orgaId, orgaName)
    }

    override fun onCategoryClicked(catId: Int) {
        navigation?.goToSearch(catId)
    }

    private fun getEvents() {
        setLoading(true)
        output.getSections(HomeContract.SectionRequest(HomeContract.EventSource.REMOTE))
    }

    // Always stores the flag, even without a view, so onRestore can apply it later; the widget is
    // touched only while a view exists, and the adapter is called here only when loading turns on.
    private fun setLoading(loading: Boolean) {
        this.loading = loading
        if (isAdded && view != null) {
            homePTR.isRefreshing = loading
        }
        if (loading) {
            adapter.setLoading()
        }
    }

    companion object {
        fun instantiate(navigation: MainContract.Navigation): HomeFragment {
            val fragment = HomeFragment()
            fragment.navigation = navigation
            return fragment
        }
    }
}
