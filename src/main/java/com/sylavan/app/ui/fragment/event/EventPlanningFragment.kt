/*
 * Shows the sessions a user has planned for one chosen ticket of the current event, grouped under
 * day headers. MyPlanningConfigurator.configure(this) runs in onCreate and is the only step here
 * that can supply output. Tapping the picker button asks output for the event's tickets and, if
 * there are any, opens PlanningTicketPicker with this fragment as its delegate. onTicketClicked
 * then stores the ticket and calls getSessions, which attaches a fresh loading adapter and sends
 * the request. Replies arrive through showSessions or showSessionsError, and the error button
 * repeats getSessions.
 */
package com.sylavan.app.ui.fragment.event

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.sylavan.app.R
import com.sylavan.app.contract.event.userplanning.MyPlanningConfigurator
import com.sylavan.app.contract.event.userplanning.MyPlanningContract
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.ui.adapter.main.event.planning.PlanningAdapter
import com.sylavan.app.ui.adapter.main.event.planning.ticket.PlanningTicketAdapterDelegate
import com.sylavan.app.ui.widget.YCTextView
import com.sylavan.app.ui.widget.YCTinyButton
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration
import com.sylavan.app.ui.widget.sheet.PlanningTicketPicker

class EventPlanningFragment : EventFragment(), MyPlanningContract.Controller, View.OnClickListener, PlanningTicketAdapterDelegate {

    /**
     * lateinit, so onClick or getSessions throw if they run before this has been assigned.
     */
    lateinit var output: MyPlanningContract.Interactor

    /**
     * Stays null until the picker reports a choice; getSessions sends 0 in that case.
     */
    var selectedTicketId: Int? = null
    /**
     * A var because getSessions swaps in a new instance for each request; the list gets its
     * adapter only there, not in onViewCreated.
     */
    var adapter = PlanningAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyPlanningConfigurator.configure(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View.inflate(activity, R.layout.fragment_event_planning, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogUtils.logScreen(LogUtils.Screen.EVENT_USER_PLANNING)

        // List
        this.view!!.findViewById<RecyclerView>(R.id.eventPlanningList).layoutManager = object : LinearLayoutManager(activity) {
            // Reads the adapter field each time it is asked, so it follows the swaps made by
            // getSessions; the list scrolls only while sessionCount is above 0.
            override fun canScrollVertically() = adapter.sessionCount > 0
        }
        this.view!!.findViewById<RecyclerView>(R.id.eventPlanningList).addItemDecoration(HorizontalLightDividerDecoration())

        // Picker
        this.view!!.findViewById<FrameLayout>(R.id.eventPlanningPickerButton).setOnClickListener(this)

        // Error
        this.view!!.findViewById<YCTinyButton>(R.id.ticketFragmentErrorButton).setOnClickListener(this)
    }

    override fun onDestroyView() {
        // Listeners are cleared before super.onDestroyView, while view is still non-null for these
        // lookups.
        view!!.findViewById<FrameLayout>(R.id.eventPlanningPickerButton).setOnClickListener(null)
        view!!.findViewById<YCTinyButton>(R.id.ticketFragmentErrorButton).setOnClickListener(null)
        super.onDestroyView()
    }

    override fun showSessions(displaySessions: List<MyPlanningContract.DisplaySession>) {
        // Update sessions
        val sessions = mutableListOf<Any>()
        // A header is added whenever dayTimestamp differs from the previous session's, e.g.
        // timestamps A, A, B give Date, Session, Session, Date, Session; a first session with
        // timestamp 0 gets no header.
        var day = 0L
        displaySessions.forEach {
            if (day != it.dayTimestamp) {
                day = it.dayTimestamp
                sessions.add(PlanningAdapter.Date(it.day))
            }
            sessions.add(PlanningAdapter.Session(it.hour, it.name, it.room))
        }
        // The adapter is updated even when no view exists; only the view lookups below are
        // guarded.
        adapter.setSessions(sessions)

        if (isAdded && view != null) {
            // Empty screen
            view!!.findViewById<LinearLayout>(R.id.eventPlanningEmpty).visibility = if (sessions.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun showSessionsError(error: com.sylavan.app.tools.error.Error) {
        // Does nothing unless isShown() is true, so the layout is left as it is otherwise.
        if (isShown()) {
            adapter.notifyError()
            view!!.findViewById<RecyclerView>(R.id.eventPlanningList).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.eventPlanningErrorLayout).visibility = View.VISIBLE
            view!!.findViewById<YCTextView>(R.id.eventPlanningErrorTitle).text = error.title
            view!!.findViewById<YCTextView>(R.id.eventPlanningErrorMessage).text = error.message
        }
    }

    //@formatter:off
    private fun getSessions() {
        // Needs a live view; it is reached only from click handlers.
        view!!.findViewById<LinearLayout>(R.id.eventPlanningEmpty).visibility = View.GONE

        // List
        adapter = PlanningAdapter()
        // The loading state is set before the adapter is attached, so the list shows it at once.
        adapter.notifyLoading()
        view!!.findViewById<RecyclerView>(R.id.eventPlanningList).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.eventPlanningList).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.eventPlanningErrorLayout).visibility = View.GONE

        // Request sessions
        output.getSessionsForTicket(MyPlanningContract.SessionRequest(eventId, selectedTicketId ?: 0))
    }
    //@formatter:on

    override fun onClick(view: View?) {
        // Matches the clicked view by equality with the views found in the layout.
        if (view == this.view!!.findViewById<FrameLayout>(R.id.eventPlanningPickerButton)) {
            // Show picker
            val tickets = output.getTickets(MyPlanningContract.TicketRequest(eventId))
            // With no tickets, a toast is shown and the picker does not open.
            if (tickets.isEmpty()) {
                showToast(messageRes = R.string.errorTicketPlanningUnauthorized)
            } else {
                PlanningTicketPicker.instantiate(selectedTicketId, tickets, this).show(activity!!.supportFragmentManager)
            }
        } else if (view == this.view!!.findViewById<YCTinyButton>(R.id.ticketFragmentErrorButton)) {
            // Retry get sessions
            getSessions()
        }
    }

    override fun onTicketClicked(ticketId: Int, ticketName: String) {
        // Save ticket and update picker
        selectedTicketId = ticketId
        // The label is updated here, apart from getSessions, which the error button calls again
        // without a new name.
        view!!.findViewById<YCTextView>(R.id.eventPlanningPickerName).text = ticketName

        // Get sessions for ticket
        getSessions()
    }
}
