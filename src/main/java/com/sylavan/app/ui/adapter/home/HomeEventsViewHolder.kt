/*
 * Binds one home-screen row: a title, an optional title image and a horizontal ViewPager of
 * events. The constructor sets up the pager once so neighbouring pages peek in. Each bind call
 * installs a fresh HomeEventPagerAdapter and restores a saved page. Page selections are then
 * reported through the action passed to the latest bind.
 */
package com.sylavan.app.ui.adapter.home

import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.contract.main.home.HomeContract
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.adapter.home.pager.HomeEventPagerAdapter

import kotlinx.android.synthetic.main.adapter_home_events.view.*

class HomeEventsViewHolder(parent: ViewGroup, var homeDelegate: HomeDelegate? = null) : BaseViewHolder(parent, R.layout.adapter_home_events), ViewPager.OnPageChangeListener {

    // Holds the callback from the most recent bind; onPageSelected forwards each newly selected
    // page index to it.
    private var action: ((pagerPosition: Int) -> Unit)? = null

    init {

        // The gap between pages uses the marginMedium dimension, while the side padding uses
        // marginBig.
        val marginSmall = itemView.resources.getDimensionPixelSize(R.dimen.marginMedium)
        val marginBig = itemView.resources.getDimensionPixelSize(R.dimen.marginBig)

        // With clipping turned off and horizontal padding set, the neighbouring pages draw inside
        // the padding, so the edges of adjacent events show on either side.
        itemView.homeEventItemPager.clipToPadding = false
        itemView.homeEventItemPager.clipChildren = false
        itemView.homeEventItemPager.setPadding(marginBig, 0, marginBig, 0)
        itemView.homeEventItemPager.pageMargin = marginSmall
    }

    fun bind(eventDisplayItem: HomeContract.EventDisplayItem, pagerPosition: Int, action: (pagerPosition: Int) -> Unit) {

        // Detaching first means the adapter swap and currentItem assignment below cannot fire
        // onPageSelected with the restored page. Reattaching at the end keeps the listener
        // registered only once.
        itemView.homeEventItemPager.removeOnPageChangeListener(this)

        this.action = action

        itemView.homeEventItemTitle.text = eventDisplayItem.title
        itemView.homeEventItemTitle.setTextColor(eventDisplayItem.textColor)

        itemView.homeEventItemTitleImage.visibility = if (eventDisplayItem.image != null) View.VISIBLE else View.GONE
        eventDisplayItem.image?.let {
            itemView.homeEventItemTitleImage.setImageDrawable(it)
        }

        val adapter = HomeEventPagerAdapter(homeDelegate, eventDisplayItem.eventType, eventDisplayItem.events)
        itemView.homeEventItemPager.adapter = adapter

        // Out-of-range positions fall back to the first page. With two events, a saved position of
        // 3 or -1 both select page 0.
        if (pagerPosition >= 0 && pagerPosition < adapter.count) {
            itemView.homeEventItemPager.currentItem = pagerPosition
        } else {
            itemView.homeEventItemPager.currentItem = 0
        }

        // USER rows use their own height dimension. The adapter may later replace this height with
        // its first page's measured height.
        val height = when (eventDisplayItem.eventType) {
            HomeContract.EventType.USER -> itemView.resources.getDimensionPixelSize(R.dimen.homeUserEventPagerHeight)
            else -> itemView.resources.getDimensionPixelSize(R.dimen.homeEventPagerHeight)
        }
        itemView.homeEventItemPager.layoutParams.height = height

        itemView.homeEventItemPager.addOnPageChangeListener(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        action?.invoke(position)
    }
}
