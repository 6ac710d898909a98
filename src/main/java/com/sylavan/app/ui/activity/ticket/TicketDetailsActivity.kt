/*
 * Shows one event's tickets in a swipeable pager, with the current ticket's name and type above
 * it. onCreate sets up the pager, has the configurator wire output, and asks output for the
 * event's tickets. The reply comes back through showTickets, which rebuilds the adapter and
 * selects the wanted ticket. While the user swipes, onPageScrolled fades the labels and switches
 * them to the page that is more than half in view, reading names from the list that showTickets
 * stored.
 */
package com.sylavan.app.ui.activity.ticket

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.view.WindowManager
import com.sylavan.app.R
import com.sylavan.app.contract.event.ticket.ticketDetails.TicketDetailsConfigurator
import com.sylavan.app.contract.event.ticket.ticketDetails.TicketDetailsContract
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.adapter.main.event.ticket.pager.TicketPagerAdapter
import kotlinx.android.synthetic.main.activity_ticket_details.*

class TicketDetailsActivity : YPActivity(), TicketDetailsContract.Controller, View.OnClickListener, ViewPager.OnPageChangeListener {

    companion object {

        /**
         * The ticket extra is only added when ticketId is non-null, so a null id leaves that key
         * absent.
         */
        fun getIntent(context: Context, eventId: Int, ticketId: Int?): Intent {
            val intent = Intent(context, TicketDetailsActivity::class.java)
            intent.putExtra(Extra.EVENT_ID, eventId)
            ticketId?.let { intent.putExtra(Extra.TICKET_ID, it) }
            return intent
        }
    }

    private var tickets: List<TicketDetailsContract.DisplayTicket> = emptyList()

    private var ticketPagerAdapter: TicketPagerAdapter? = null

    private var ticketId: Int? = null

    // -1 means no page is labelled yet, so the first setCurrentPosition call always differs and
    // fills the labels.
    private var currentPosition = -1

    // A position outside tickets, such as position + 1 past the last page, still updates the index
    // but leaves the labels as they were.
    private fun setCurrentPosition(value: Int) {
        if (currentPosition != value) {
            currentPosition = value
            if (currentPosition >= 0 && currentPosition < tickets.size) {
                ticketPagerName.text = tickets[currentPosition].name
                ticketPagerType.text = tickets[currentPosition].type
            }
        }
    }

    lateinit var output: TicketDetailsContract.Interactor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val lp = window.attributes
        lp.screenBrightness = 1.0f
        setContentView(R.layout.activity_ticket_details)

        ticketDetailsBack.setOnClickListener(this)

        val spacing = resources.getDimensionPixelSize(R.dimen.marginMedium)
        val offset = resources.getDimensionPixelSize(R.dimen.marginBig)
        // Side padding with clipping turned off lets the neighbouring pages show at the edges,
        // spaced apart by pageMargin.
        ticketPager.apply {
            clipToPadding = false
            clipChildren = false
            setPadding(offset, 0, offset, 0)
            pageMargin = spacing
            addOnPageChangeListener(this@TicketDetailsActivity)
        }

        // output is lateinit and is read by getTickets below, so it has to be assigned by this
        // point or that access throws.
        TicketDetailsConfigurator.configure(this)

        val eventId = intent.extras?.getInt(Extra.EVENT_ID) ?: -1
        ticketId = intent.extras?.getInt(Extra.TICKET_ID)
        if (eventId != -1) {
            output.getTickets(TicketDetailsContract.TicketListRequest(eventId))
        }
    }

    override fun onDestroy() {
        ticketDetailsBack.setOnClickListener(null)
        ticketPager.removeOnPageChangeListener(this)
        super.onDestroy()
    }

    override fun showTickets(tickets: List<TicketDetailsContract.DisplayTicket>) {
        this.tickets = tickets

        // When isShown is false, only the list is kept and the views stay untouched.
        if (isShown) {
            ticketProgress.visibility = View.GONE
            // Keep the ticket currently on screen selected after the adapter is rebuilt
            if ((ticketPagerAdapter?.count ?: 0) > 0) {
                ticketId = ticketPagerAdapter?.tickets?.get(ticketPager.currentItem)?.id
            }
            ticketPagerAdapter = TicketPagerAdapter(this, output)
            ticketPagerAdapter?.tickets = tickets
            ticketPager.adapter = ticketPagerAdapter
            // Selects the first ticket with the saved id, or page 0 if none matches; for example,
            // ids [4, 7, 9] with id 7 give page 1.
            ticketId?.let { id ->
                var pos: Int? = null
                tickets.mapIndexedNotNull { index, ticket -> if (ticket.id == id) index else null }.firstOrNull()?.let { pos = it }
                ticketPager.currentItem = pos ?: 0
            }
            ticketPagerIndicator.setViewPager(ticketPager)
            // The indicator only shows when there are two or more tickets.
            ticketPagerIndicator.visibility = if (tickets.size > 1) View.VISIBLE else View.GONE
        }
    }

    override fun showError(error: Error) {
        showToast(error)
    }

    override fun onClick(v: View?) {
        if (v == ticketDetailsBack) {
            onBackPressed()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Alpha is 1 at offset 0, falls to 0 at 0.5 and climbs back to 1; an offset of 0.25 gives
        // 0.5.
        val alpha = if (positionOffset > .5f)
            (positionOffset - .5f) / .5f
        else
            1 - (positionOffset * 2f)
        // The labels switch to the next page past the halfway point, where alpha is 0, so the text
        // changes while it is invisible; an offset of exactly 0.5 changes nothing.
        if (positionOffset > .5f) {
            setCurrentPosition(position + 1)
        } else if (positionOffset < .5f) {
            setCurrentPosition(position)
        }
        ticketPagerName.alpha = alpha
        ticketPagerType.alpha = alpha
    }

    override fun onPageSelected(position: Int) {
    }
}
