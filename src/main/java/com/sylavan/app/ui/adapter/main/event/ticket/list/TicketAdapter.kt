/*
 * Drives a RecyclerView list of tickets that starts with two placeholder rows and switches to
 * ticket rows once setTickets delivers data. One state field decides which holder is built, the
 * view type and the item count. Every transition reads the old count, changes state and then
 * notifies ranges worked out from the old and new counts. Clicks on ticket rows go to the
 * delegate.
 */
package com.sylavan.app.ui.adapter.main.event.ticket.list

import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.contract.event.ticket.TicketContract
import com.sylavan.app.ui.adapter.BaseRecyclerViewAdapter
import com.sylavan.app.ui.adapter.BaseViewHolder

class TicketAdapter : BaseRecyclerViewAdapter<TicketAdapterDelegate>() {

    private val TYPE_TICKET = 1
    private var TYPE_HOLDER = 0

    /**
     * Starts in LOADING, so a new adapter shows two placeholder rows before any data arrives.
     */
    private var state = State.LOADING
    private var tickets = emptyList<TicketContract.DisplayTicket>()

    enum class State {
        LOADING, CONTENT
    }

    /**
     * The holder kind follows the current state rather than viewType, so state must be updated
     * before the adapter is told about new rows.
     */
    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int): BaseViewHolder = when(state) {
        State.LOADING -> object : BaseViewHolder(parent, R.layout.adapter_ticket_place_holder){

        }
        // Each ticket row passes the clicked ticket's id to the delegate, if one is set.
        State.CONTENT -> TicketViewHolder(parent).listenEventClick { eventId ->
            adapterDelegate?.onTicketClick(eventId)
        }
    }

    override fun onBindViewHolder(holder : BaseViewHolder, position : Int) {
        // Placeholder holders have nothing to bind.
        if (holder is TicketViewHolder) {
            holder.bindHolder(tickets[position])
        }
    }

    override fun getItemCount(): Int = when(state) {
        // In loading, the count is two whatever the ticket list holds.
        State.LOADING -> 2
        State.CONTENT -> getTicketCount()
    }

    /**
     * Renvoie le nombre de ticket.
     */
    fun getTicketCount() = tickets.size
    val ticketCount: Int @JvmName("ticketCountValue") get() = getTicketCount()


    override fun getItemViewType(position : Int): Int = when(state) {
        State.LOADING -> TYPE_HOLDER
        State.CONTENT -> TYPE_TICKET
    }

    /**
     * Reçois une liste de ticket et le données dans l'adapter pour les afficher
     */
    fun setTickets(tickets: List<TicketContract.DisplayTicket>) {
        // Counts are read before state changes because itemCount depends on state. From LOADING
        // this gives 2.
        val itemCountBeforeChange = itemCount
        val stateBeforeChange = state

        state = State.CONTENT
        this.tickets = tickets

        if (stateBeforeChange == State.LOADING) {
            // Coming from loading, both placeholders are removed and, for 3 tickets, rows 0 to 2
            // are inserted. An empty list leaves zero rows.
            notifyItemRangeRemoved(0, itemCountBeforeChange)
            if(tickets.isNotEmpty()) {
                notifyItemRangeInserted(0, itemCount)
            }
        } else {
            if (itemCount == 0) {
                // Suppresion Ticket
                notifyItemRangeRemoved(0, itemCountBeforeChange)
            } else if (itemCount < itemCountBeforeChange) {
                // Suppresion Ticket
                notifyItemRangeChanged(0, itemCount)
                // Shrinking from 5 to 3 refreshes rows 0 to 2 and removes 2 rows starting at
                // position 3.
                notifyItemRangeRemoved(itemCount, itemCountBeforeChange - itemCount)
            } else if (itemCount > itemCountBeforeChange) {
                // Ajout Ticket
                notifyItemRangeChanged(0, itemCountBeforeChange)
                // Growing from 2 to 4 refreshes rows 0 and 1 and inserts 2 rows at position 2.
                notifyItemRangeInserted(itemCountBeforeChange, itemCount - itemCountBeforeChange)
            } else {
                // Notification ticket changée
                notifyItemRangeChanged(0, itemCount)
            }

        }

    }


    fun notifyLoading() {
        when(state) {
            State.CONTENT -> {
                // Affiche les emplacements de chargement s'il n'y a aucun ticket
                if(itemCount == 0){
                    // State changes first, so the itemCount used below already reports the 2
                    // placeholders to insert.
                    state = State.LOADING
                    notifyItemRangeInserted(0, itemCount)
                }
            }
            else -> {}
        }
    }

    fun notifyError() {
        val itemCountBeforeChange = itemCount
        when(state) {
            State.LOADING -> {
                // Retire les emplacements de chargement. Revient vers le contenu.
                state = State.CONTENT
                // Removes the placeholders and shows the stored ticket list, which is empty if
                // none was set.
                notifyItemRangeRemoved(0, itemCountBeforeChange)
            }
            else -> {}
        }
    }
}
