/*
 * Loads an event's tickets and QR code bitmaps for the ticket details scene. Tickets can reach the
 * presenter twice: first from TicketWorker's immediate list, then from the fetch callback. QR
 * bitmaps are handed to a listener supplied by the caller and kept per token.
 */
package com.sylavan.app.contract.event.ticket.ticketDetails

import android.graphics.Bitmap
import com.sylavan.app.tools.extensions.Unwrapper
import com.sylavan.app.worker.TicketWorker

class TicketDetailsInteractor : TicketDetailsContract.Interactor() {

    /**
     * Bitmaps keyed by token, kept for this interactor's lifetime and never cleared here.
     */
    private val qrs: HashMap<String, Bitmap> = HashMap()

    override fun getTickets(ticketListRequest: TicketDetailsContract.TicketListRequest) {
        val eventId = ticketListRequest.eventId

        val tickets = TicketWorker.getTicketsForEvent(eventId)

        // When the immediate list is empty, nothing is presented until the fetch answers.
        if(tickets.isNotEmpty()) {
            output.presentTickets(TicketDetailsContract.TicketListResponse(tickets))
        }

        TicketWorker.fetchTicketsForEvent(eventId, { fetchedTickets ->
            val ticketResponse = TicketDetailsContract.TicketListResponse(fetchedTickets)
            output.presentTickets(ticketResponse)
        },
                { error ->
                    output.presentError(error)
                }
        )
    }

    override fun getQRCodeForToken(request: TicketDetailsContract.QRRequest) {
        val token = request.token
        val size = request.size
        val onQRCodeLoadedListener = request.onQRCodeLoadedListener

        val cachedQR = qrs[token]

        if (cachedQR != null) {
            onQRCodeLoadedListener.onQRCodeLoaded(cachedQR)
        }

        Unwrapper(cachedQR).or {
            // The fetched bitmap is stored under its token before the listener runs, so later
            // requests for that token can reuse it.
            TicketWorker.getQRCode(token, size) { bitmap ->
                qrs[token] = bitmap
                onQRCodeLoadedListener.onQRCodeLoaded(bitmap)
            }
        }
    }
}
