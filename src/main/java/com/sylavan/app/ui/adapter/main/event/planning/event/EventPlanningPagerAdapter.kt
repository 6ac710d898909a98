/*
 * Builds one swipeable page per planning day, each page a vertical RecyclerView that lists that
 * day's sessions through EventPlanningAdapter, with the day's date as its tab title.
 * instantiateItem creates the page and adds it to the container, and destroyItem removes it. The
 * view itself serves as the page key, so isViewFromObject only has to compare the two for
 * equality.
 */
package com.sylavan.app.ui.adapter.main.event.planning.event

import android.support.v4.view.PagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.sylavan.app.contract.event.planning.PlanningContract
import com.sylavan.app.ui.adapter.main.event.planning.ticket.EventPlanningAdapter
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration

class EventPlanningPagerAdapter(val displayPlannings: List<PlanningContract.ViewModel.DisplayPlanning>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val displaySessions = displayPlannings[position].displaySessions
        val view = RecyclerView(container.context)
        view.addItemDecoration(HorizontalLightDividerDecoration())
        view.layoutManager = LinearLayoutManager(container.context)
        view.adapter = EventPlanningAdapter(displaySessions)
        // The PagerAdapter contract expects instantiateItem to attach the page itself; without
        // addView the page would stay empty.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * instantiateItem returns the view as its key, so a page matches its key only when both are
     * the same view.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    override fun getPageTitle(position: Int): CharSequence = displayPlannings[position].date

    override fun getCount() = displayPlannings.size

}
