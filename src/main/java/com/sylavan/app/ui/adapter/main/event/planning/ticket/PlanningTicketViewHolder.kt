/*
 * Shows one ticket's name and type, bolds the name when it is selected, and reports taps through a
 * callback that listenTicketClick sets once.
 */
package com.sylavan.app.ui.adapter.main.event.planning.ticket

import android.graphics.Typeface
import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.contract.event.userplanning.MyPlanningContract
import com.sylavan.app.ui.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.adapter_planning_ticket.view.*

class PlanningTicketViewHolder(parent: ViewGroup)
    : BaseViewHolder(parent, R.layout.adapter_planning_ticket) {

    // Keeps the last bound ticket so the single listener reports the row's current ticket; it is
    // null before the first bind, and taps then do nothing.
    private var ticket: MyPlanningContract.DisplayTicket? = null

    fun bindHolder(ticket: MyPlanningContract.DisplayTicket, selected: Boolean) {
        this.ticket = ticket
        itemView.planningTicketAdapterName.text = ticket.name
        itemView.planningTicketAdapterType.text = ticket.type
        // Both branches set the typeface because a recycled row may still be bold from an earlier
        // selected ticket.
        if (selected) {
            itemView.planningTicketAdapterName.typeface = Typeface.DEFAULT_BOLD
        } else {
            itemView.planningTicketAdapterName.typeface = Typeface.DEFAULT
        }
    }

    fun listenTicketClick(action: (ticketId: Int, ticketName: String) -> Unit)
            : PlanningTicketViewHolder {
        itemView.setOnClickListener {
            ticket?.let { action.invoke(it.id, it.name) }
        }
        // Returning the holder lets onCreateViewHolder create it and attach the listener in one
        // expression.
        return this
    }

}
