/*
 * Callback the ticket list uses to report a tapped ticket's id.
 */
package com.sylavan.app.ui.adapter.main.event.ticket.list

import com.sylavan.app.ui.adapter.BaseAdapterDelegate

interface TicketAdapterDelegate : BaseAdapterDelegate {
    fun onTicketClick(ticketId: Int)
}
