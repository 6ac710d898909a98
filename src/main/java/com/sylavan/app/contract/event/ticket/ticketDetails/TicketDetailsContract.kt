package com.sylavan.app.contract.event.ticket.ticketDetails

import android.graphics.Bitmap
import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.TicketModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

class TicketDetailsContract {
    /**
     * Interactor specs for ticket details
     */
    abstract class Interactor : BaseInteractor<Presenter>() {
        /**
         * Tickets may be presented twice: first the stored ones, then the fetched ones.
         */
        abstract fun getTickets(ticketListRequest: TicketListRequest)
        /**
         * The bitmap comes back through the request's listener, not through the presenter.
         */
        abstract fun getQRCodeForToken(request: QRRequest)
    }

    abstract class Presenter : BasePresenter<Controller>() {
        /**
         * Passes tickets to display
         * @param ticketListResponse the displayed tickets information
         */
        abstract fun presentTickets(ticketListResponse: TicketListResponse)
        /**
         * Passes error to display
         * @param error the displayed error
         */
        abstract fun presentError(error: ErrorType)
    }

    interface Controller : BaseController {
        /**
         * Displays tickets
         * @param tickets the tickets to display
         */
        fun showTickets(tickets: List<DisplayTicket>)
        /**
         * Displays generic error
         * @param error the error to display
         */
        fun showError(error: Error)
    }

    data class TicketListRequest(
            val eventId: Int
    )

    data class TicketListResponse(
            val tickets: List<TicketModel>
    )

    /**
     * All fields are ready to show: the name and amount are already converted to labels, and
     * isModerate holds the ticket's sent flag.
     */
    data class DisplayTicket(
        val id: Int,
        val token: String,
        val name: String,
        val amount: String,
        val type: String,
        val placement: String?,
        val isModerate: Boolean
    )

    class QRRequest(
            val token: String,
            val size: Int,
            val onQRCodeLoadedListener: OnQRCodeLoadedListener
    )

    /**
     * Called once for a cached QR code, or after the worker returns a new one.
     */
    interface OnQRCodeLoadedListener {
        fun onQRCodeLoaded(bitmap: Bitmap)
    }
}
