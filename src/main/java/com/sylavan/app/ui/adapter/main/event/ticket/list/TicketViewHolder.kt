package com.sylavan.app.ui.adapter.main.event.ticket.list

import android.view.View
import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.contract.event.ticket.TicketContract
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.widget.YCTextView

class TicketViewHolder(parent : ViewGroup) : BaseViewHolder(parent, R.layout.adapter_ticket) {

    /**
     * Null until the first bind, so clicks before then are ignored.
     */
    private var ticket: TicketContract.DisplayTicket? = null

    /**
     * Permet d'insérer les données pour un ticket précis.
     */
    fun bindHolder(ticket: TicketContract.DisplayTicket){

        this.ticket = ticket

        itemView.findViewById<YCTextView>(R.id.ticketAdapterName).text = ticket.name // Insère le nom du ticket

        itemView.findViewById<YCTextView>(R.id.ticketAdapterType).text = ticket.type // Insère le type du ticket

        // Visibility is set in both branches because a recycled holder keeps the previous ticket's
        // visibility.
        if(ticket.placement != null) {
            itemView.findViewById<YCTextView>(R.id.ticketAdapterPlacement).visibility = View.VISIBLE
            itemView.findViewById<YCTextView>(R.id.ticketAdapterPlacement).text = itemView.resources.getString(R.string.ticketAdapterPlacement) + " : " + ticket.placement // Insère la place du ticket
        } else {
            itemView.findViewById<YCTextView>(R.id.ticketAdapterPlacement).visibility = View.GONE
        }

    }

    /**
     * Écoute le clic sur le ticket et transmet son identifiant à l'action.
     */
    fun listenEventClick(action: (ticketId : Int) -> Unit): TicketViewHolder {

        // Set once at creation and reads the ticket at click time, so a recycled holder reports
        // the ticket it currently shows.
        itemView.setOnClickListener {
            if(ticket != null){
                action.invoke(ticket!!.id)
            }
        }

        // Returned so the adapter can chain this call on creation.
        return this
    }

}
