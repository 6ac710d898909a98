package com.sylavan.app.worker.store.remote

import com.sylavan.app.model.TicketModel

/**
 * Remote Ticket Module Interface
 */
interface RemoteTicketModule {

    /**
     * Get Event Tickets Models
     */
    fun getTicketsForEvent(
            eventId: Int,
            callback: RemoteCallback<List<TicketModel>>
    )

}
