/*
 * Lists the current event's tickets and opens a ticket's details when one is tapped.
 * TicketConfigurator.configure(this) runs in onCreate; onViewCreated then attaches ticketAdapter
 * with this fragment as its delegate, adds decorations and a layout manager, and hides the error
 * layout. onFirstCreate calls getTickets, which shows loading and requests with true; each onStart
 * requests again with false. Results come back through showTickets or showError.
 */
package com.sylavan.app.ui.fragment.event

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.sylavan.app.R
import com.sylavan.app.contract.event.ticket.TicketConfigurator
import com.sylavan.app.contract.event.ticket.TicketContract
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Navigator
import com.sylavan.app.ui.adapter.main.event.ticket.list.TicketAdapter
import com.sylavan.app.ui.adapter.main.event.ticket.list.TicketAdapterDelegate
import com.sylavan.app.ui.widget.YCTextView
import com.sylavan.app.ui.widget.YCTinyButton
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration
import java.util.EnumSet

class EventTicketsFragment : EventFragment(), TicketContract.Controller, TicketAdapterDelegate {

    /**
     * lateinit: onStart and getTickets throw if this is read before it has been assigned.
     */
    lateinit var output: TicketContract.Interactor

    /**
     * Kept as a fragment field, so it outlives each view; onDestroyView detaches it from the list.
     */
    private var ticketAdapter = TicketAdapter()

    override fun withTicketing() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TicketConfigurator.configure(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View.inflate(activity, R.layout.fragment_event_tickets, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.logScreen(LogUtils.Screen.EVENT_TICKETS)
        // Sends row taps to onTicketClick.
        ticketAdapter.setAdapterDelegate(this@EventTicketsFragment)
        this.view!!.findViewById<RecyclerView>(R.id.ticketFragmentList).adapter = ticketAdapter
        configureLayoutManager()
        this.view!!.findViewById<LinearLayout>(R.id.ticketFragmentErrorLayout).visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, unlike getTickets, and skips the loading state.
        output.getTicketsForEvent(TicketContract.Request(eventId, false))
    }

    override fun onFirstCreate() {
        super.onFirstCreate()

        getTickets()
    }

    override fun setPaddingBottom(padding: Int) {
        // The safe call skips layouts without this spacer; requestLayout applies the new height.
        view!!.findViewById<View>(R.id.ticketFragmentPaddingBottom)?.let {
            it.layoutParams.height = padding
            it.requestLayout()
        }
    }

    override fun onDestroyView() {
        // Detached before super so the destroyed RecyclerView no longer references the adapter.
        view!!.findViewById<RecyclerView>(R.id.ticketFragmentList).adapter = null
        super.onDestroyView()
    }

    override fun onTicketClick(ticketId: Int) {
        if (isShown()) {
            Navigator.goToTicketDetails(this@EventTicketsFragment, eventId, ticketId)
        }
    }

    private fun configureLayoutManager() {
        val paddingPositions = EnumSet.allOf(HorizontalPaddingDecoration.PaddingPosition::class.java)
        // EnumSet minus MIDDLE yields every position but MIDDLE, so padding is applied everywhere
        // except the middle position.
        view!!.findViewById<RecyclerView>(R.id.ticketFragmentList).addItemDecoration(HorizontalPaddingDecoration(paddingPositions - HorizontalPaddingDecoration.PaddingPosition.MIDDLE))
        view!!.findViewById<RecyclerView>(R.id.ticketFragmentList).addItemDecoration(HorizontalLightDividerDecoration())
        view!!.findViewById<RecyclerView>(R.id.ticketFragmentList).layoutManager = object : LinearLayoutManager(activity) {
            // Vertical scrolling is allowed only while ticketCount is above 0.
            override fun canScrollVertically() = ticketAdapter.ticketCount > 0
        }
    }

    private fun getTickets() {
        view!!.findViewById<LinearLayout>(R.id.ticketFragmentErrorLayout).visibility = View.GONE
        ticketAdapter.notifyLoading()
        output.getTicketsForEvent(TicketContract.Request(eventId, true))
    }

    override fun showTickets(displayTickets: List<TicketContract.DisplayTicket>, fromApi: Boolean) {
        // Results that arrive after the fragment is detached are ignored.
        if (isAdded) {
            ticketAdapter.setTickets(displayTickets)
        }
    }

    override fun showError(error: com.sylavan.app.tools.error.Error) {
        if (isAdded) {
            ticketAdapter.notifyError()
            // If a refresh fails while tickets are listed, only a toast appears and the list
            // stays; with no tickets, the error layout appears and its button calls getTickets,
            // which hides it again.
            if (ticketAdapter.ticketCount > 0) {
                showToast(error)
            } else if (view != null) {
                view!!.findViewById<LinearLayout>(R.id.ticketFragmentErrorLayout).visibility = View.VISIBLE
                view!!.findViewById<YCTextView>(R.id.ticketFragmentErrorTitle).text = error.title
                view!!.findViewById<YCTextView>(R.id.ticketFragmentErrorMessage).text = error.message
                // Set on each error, replacing the previous listener.
                view!!.findViewById<YCTinyButton>(R.id.ticketFragmentErrorButton).setOnClickListener {
                    getTickets()
                }
            }
        }
    }
}
