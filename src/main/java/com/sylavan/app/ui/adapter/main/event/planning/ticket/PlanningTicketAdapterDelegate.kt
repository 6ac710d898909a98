/*
 * Receives the id and name of a tapped ticket row.
 */
package com.sylavan.app.ui.adapter.main.event.planning.ticket

interface PlanningTicketAdapterDelegate {

    fun onTicketClicked(ticketId: Int, ticketName: String)

}
