/*
 * Builds the pages of one home-row pager from a list of display events. A non-USER row uses a
 * general event card. A USER row uses either a ticket card with a date badge and QR button or a
 * plainer card without them. Each page view is added to the container and is itself the key the
 * pager tracks. Clicks are routed to the optional HomeDelegate. After the first page is created,
 * the pager's height is set once to that page's laid-out height.
 */
package com.sylavan.app.ui.adapter.home.pager

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.nostra13.universalimageloader.core.ImageLoader
import com.sylavan.app.R
import com.sylavan.app.contract.main.home.HomeContract
import com.sylavan.app.ui.adapter.home.HomeDelegate

import kotlinx.android.synthetic.main.adapter_home_pager_event.view.*
import kotlinx.android.synthetic.main.adapter_home_pager_user_event.view.*
import kotlinx.android.synthetic.main.adapter_home_pager_user_event_with_qr.view.*

class HomeEventPagerAdapter(private var homeDelegate: HomeDelegate?, private val eventType: HomeContract.EventType, private val displayEvents: List<HomeContract.DisplayEvent>) : PagerAdapter() {

    // measured and measuring make the height adjustment run at most once per adapter instance.
    private var measured = false
    private var measuring = false

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = when (eventType) {
            HomeContract.EventType.USER -> {
                // position must be below displayEvents.size, which getCount reports to the pager.
                val displayEvent = displayEvents[position]
                // A non-null dateBackground selects the ticket layout with date badge and QR
                // button; null selects the plainer layout.
                if (displayEvent.dateBackground != null) {
                    // Inflating with attachToRoot false and then calling addView lets the layout
                    // take the container's layout params without attaching it twice.
                    LayoutInflater.from(container.context).inflate(R.layout.adapter_home_pager_user_event_with_qr, container, false).let {

                        it.userEventName.text = displayEvent.name
                        it.userEventName.setTextColor(displayEvent.nameColor)

                        // Concatenating with an empty string turns the count into text, so setText
                        // does not treat the Int as a string resource id.
                        it.userEventTicketCount.text = "" + displayEvent.ticketCount

                        it.userEventDate.text = displayEvent.date
                        it.userEventDate.setBackgroundResource(displayEvent.dateBackground)
                        it.userEventQR.visibility = if (displayEvent.showQR) View.VISIBLE else View.GONE

                        // Inside these listeners, it is the clicked view; the event id is taken
                        // from the captured displayEvent.
                        it.userEventQR.setOnClickListener {
                            homeDelegate?.onEventTicketClicked(displayEvent.id)
                        }

                        it.userEventClick.setOnClickListener {
                            homeDelegate?.onEventClicked(displayEvent.id, null)
                        }
                        container.addView(it)
                        it
                    }
                } else {
                    LayoutInflater.from(container.context).inflate(R.layout.adapter_home_pager_user_event, container, false).let {
                        it.userEventSoonName.text = displayEvent.name
                        it.userEventSoonDate.text = displayEvent.date
                        it.userEventSoonType.text = displayEvent.type
                        it.userEventSoonType.setTextColor(displayEvent.typeColor)
                        it.userEventSoonTicketCount.text = "" + displayEvent.ticketCount

                        it.userEventSoonClick.setOnClickListener {
                            homeDelegate?.onEventClicked(displayEvent.id, null)
                        }
                        container.addView(it)
                        it
                    }
                }
            }
            else -> {
                LayoutInflater.from(container.context).inflate(R.layout.adapter_home_pager_event, container, false).let {

                    val displayEvent = displayEvents[position]
                    it.eventName.text = displayEvent.name
                    it.eventType.text = displayEvent.type
                    it.eventType.setTextColor(displayEvent.typeColor)
                    it.eventDate.text = displayEvent.date
                    // INVISIBLE keeps the place row's space, so cards with and without a place
                    // keep the same layout height.
                    it.eventPlaceLayout.visibility = if (displayEvent.place.isEmpty()) View.INVISIBLE else View.VISIBLE
                    it.eventPlacePicto.setColorFilter(displayEvent.typeColor)
                    it.eventPlace.text = displayEvent.place

                    it.eventImageHolderBackground.setBackgroundColor(displayEvent.typeColor)
                    it.eventImageHolder.setColorFilter(displayEvent.typeColor)

                    // ImageLoader loads both images asynchronously into their ImageViews.
                    ImageLoader.getInstance().displayImage(displayEvent.imageUrl, it.eventImage)

                    it.eventOrgaName.text = displayEvent.orgaName
                    ImageLoader.getInstance().displayImage(displayEvent.orgaImageUrl, it.eventOrgaImage)

                    // The parameter is named _ so that it still refers to the inflated page, and
                    // the event's image view is passed to the delegate.
                    it.eventClick.setOnClickListener { _ ->
                        homeDelegate?.onEventClicked(displayEvent.id, it.eventImage)
                    }

                    it.eventOrgaClick.setOnClickListener {
                        homeDelegate?.onOrgaClicked(displayEvent.orgaId, displayEvent.orgaName)
                    }
                    container.addView(it)

                    it
                }
            }
        }

        // Size the pager to the height of the first laid-out page, once
        if (!measured && !measuring) {
            // Setting measuring before posting stops pages created before the runnable runs from
            // posting again.
            measuring = true
            // Posting defers the read until after layout, when view.height holds the real value
            // instead of 0.
            view.post(object : Runnable {
                override fun run() {
                    (container as ViewPager).layoutParams.height = view.height
                    container.requestLayout()
                    measured = true
                    measuring = false
                }
            })
        }
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Each page object is its own view, so removing that view discards the page.
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself, so a view matches only its own object.
        return view == obj
    }

    override fun getCount(): Int {
        return displayEvents.size
    }
}
