/*
 * Lists tickets, shows the one whose id equals selectedTicketId in bold, and passes row taps to
 * the delegate as an id and name pair. The click listener is attached once, when the holder is
 * created. It then reads whichever ticket was bound last, so a recycled row reports its current
 * ticket.
 */
package com.sylavan.app.ui.adapter.main.event.planning.ticket

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.sylavan.app.contract.event.userplanning.MyPlanningContract

/**
 * The ticket id is a non-null Int, so with the default null selectedTicketId no ticket matches and
 * none is bold.
 */
class PlanningTicketAdapter(val tickets: List<MyPlanningContract.DisplayTicket>,
                            val selectedTicketId: Int? = null,
                            val delegate: PlanningTicketAdapterDelegate)
    : RecyclerView.Adapter<PlanningTicketViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PlanningTicketViewHolder(parent).listenTicketClick { id, name ->
                delegate.onTicketClicked(id, name)
            }

    override fun onBindViewHolder(holder: PlanningTicketViewHolder, position: Int) {
        val displayTicket = tickets[position]
        holder.bindHolder(displayTicket, displayTicket.id == selectedTicketId)
    }

    override fun getItemCount() = tickets.size

}
