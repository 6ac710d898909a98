package com.sylavan.app.contract.event.ticket

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.TicketModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

class TicketContract {

    // Loads the tickets of an event and hands them to the presenter
    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun getTicketsForEvent(request: Request)
    }

    // Turns interactor results into display data for the controller
    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentTickets(response: Response)
        abstract fun presentError(error: ErrorType)
    }

    // View side: shows the tickets or an error
    interface Controller : BaseController {
        fun showTickets(displayTickets: List<DisplayTicket>, fromApi: Boolean)
        fun showError(error: Error)
    }

    /**
     * fromApi asks for a network fetch after local data and is passed on to the controller.
     */
    data class Request(val eventId: Int, val fromApi: Boolean)
    /**
     * An empty tickets list ends up as a NOT_FOUND error in the presenter.
     */
    data class Response(val tickets: List<TicketModel> = emptyList(), val fromApi: Boolean)
    /**
     * amount is already formatted text for display; placement may be null.
     */
    data class DisplayTicket(val id: Int,  val name: String, val type: String, val amount: String, val token: String, val placement: String?)
}
