/*
 * Returns an event's tickets from the in-memory DummyApi map on DummyExecutor, looked up by event
 * id.
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.model.TicketModel
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteTicketModule

/**
 * Remote Repository for Ticket APIs
 */
class DummyRemoteTicketModule : RemoteTicketModule {

    override fun getTicketsForEvent(eventId: Int, callback: RemoteCallback<List<TicketModel>>) {
        DummyExecutor.execute {
            with(DummyRemoteStatus.getRemoteStatus("getTicketsForEvent")) {
                if (success) {
                    val tickets = DummyApi.tickets[eventId]
                    // An event id absent from DummyApi.tickets is reported as
                    // ErrorType.UNAUTHORIZED rather than as the status error. Callers therefore
                    // cannot tell a missing event from an UNAUTHORIZED response by the error
                    // alone.
                    if (tickets != null) {
                        callback.onResponse(tickets)
                    } else {
                        callback.onResponse(null, error = ErrorType.UNAUTHORIZED)
                    }
                } else {
                    callback.onResponse(null, error = error)
                }
            }
        }
    }
}
