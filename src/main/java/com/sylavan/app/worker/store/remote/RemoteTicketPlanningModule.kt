package com.sylavan.app.worker.store.remote

import com.sylavan.app.model.SessionModel

/**
 * Remote Tickets Planning Module Interface
 */
interface RemoteTicketPlanningModule {

    /**
     * Get Event Ticket Planning
     */
    fun getTicketPlanning(
            eventId: Int,
            ticketId: Int,
            callback: RemoteCallback<List<SessionModel>>
    )

}
