/*
 * Serves an event's tickets from local storage first and, when fromApi is set, again from the
 * fetch callbacks, so the presenter may get two results, or a cached result then an error.
 */
package com.sylavan.app.contract.event.ticket

import com.sylavan.app.worker.TicketWorker

class TicketInteractor : TicketContract.Interactor() {

    override fun getTicketsForEvent(request: TicketContract.Request) {
        val eventId = request.eventId
        val fromApi = request.fromApi
        val localTickets = TicketWorker.getTicketsForEvent(eventId)

        // With no local tickets and fromApi false, the presenter is never called at all.
        if (localTickets.isNotEmpty()) {
            output.presentTickets(TicketContract.Response(localTickets, fromApi))
        }
        if (fromApi) {
            TicketWorker.fetchTicketsForEvent( eventId, { tickets ->
                output.presentTickets(TicketContract.Response(tickets, fromApi))
            }, { errorType ->

                output.presentError(errorType)
            })

        }
    }


}
