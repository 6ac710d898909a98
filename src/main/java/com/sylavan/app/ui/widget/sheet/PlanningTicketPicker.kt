/*
 * Shows a bottom-sheet list of tickets and passes the picked one back to a caller. The
 * `instantiate` method stores the tickets, the current selection and the outer delegate in fields.
 * When the view is created, `onViewCreated` builds the adapter from those fields, with the sheet
 * itself as the adapter's delegate. Each row click goes through `onTicketClicked` here, which
 * forwards it outward and then closes the sheet.
 */
package com.sylavan.app.ui.widget.sheet

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.contract.event.userplanning.MyPlanningContract
import com.sylavan.app.ui.adapter.main.event.planning.ticket.PlanningTicketAdapter
import com.sylavan.app.ui.adapter.main.event.planning.ticket.PlanningTicketAdapterDelegate
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration
import kotlinx.android.synthetic.main.sheet_picker.view.*

class PlanningTicketPicker : BaseBottomSheet(), PlanningTicketAdapterDelegate {

    lateinit var adapter: PlanningTicketAdapter
    lateinit var delegate: PlanningTicketAdapterDelegate
    var selectedTicketId: Int? = null
    var displayTickets: List<MyPlanningContract.DisplayTicket> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sheet_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view!!.pickerTitle.setText(R.string.eventPlanningTicketPickerTitle)
        view!!.pickerRightAction.visibility = View.GONE

        view!!.pickerList.layoutManager = LinearLayoutManager(context)
        view!!.pickerList.addItemDecoration(HorizontalLightDividerDecoration())
        // The adapter gets this sheet as its delegate, so row clicks come back to
        // `onTicketClicked` below and are filtered before reaching the outer `delegate`.
        adapter = PlanningTicketAdapter(displayTickets, selectedTicketId, this)
        view!!.pickerList.adapter = adapter
    }

    // The sheet closes on every click. For example, with `selectedTicketId` 3, tapping ticket 3
    // only dismisses, while tapping ticket 5 first calls the outer delegate with 5 and then
    // dismisses.
    override fun onTicketClicked(ticketId: Int, ticketName: String) {
        // Only notify when a different ticket than the current one is picked
        if (selectedTicketId == null || selectedTicketId != ticketId) delegate.onTicketClicked(ticketId, ticketName)
        dismiss()
    }

    fun show(fm: FragmentManager) {
        show(fm, TAG)
    }

    companion object {
        val TAG = "PlanningTicketPicker"

        /**
         * `instantiate` is the only shown code that sets `delegate`, which is lateinit.
         * `onViewCreated` reads `displayTickets` and `selectedTicketId`, so all three must be set
         * before `show` is called.
         */
        fun instantiate(
            selectedTicketId: Int? = null,
            tickets: List<MyPlanningContract.DisplayTicket>,
            delegate: PlanningTicketAdapterDelegate
        ): PlanningTicketPicker {
            val sheet = PlanningTicketPicker()
            sheet.displayTickets = tickets
            sheet.delegate = delegate
            sheet.selectedTicketId = selectedTicketId
            return sheet
        }
    }

}
