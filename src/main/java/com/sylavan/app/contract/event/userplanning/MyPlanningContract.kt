/*
 * Declares the data types and roles of the planning feature. The interactor takes requests and
 * fetches data, then hands raw sessions to the presenter. The presenter turns them into display
 * rows or errors for the controller.
 */
package com.sylavan.app.contract.event.userplanning

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.SessionModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

/**
 * Contains Contracts for MyPlanning feature
 */

class MyPlanningContract {

    data class DisplayTicket(val id: Int, val name: String, val type: String)

    /**
     * dayTimestamp keeps a sortable day value beside the formatted day and hour strings.
     */
    data class DisplaySession(val name: String, val room: String, val dayTimestamp: Long, val day: String, val hour: String)

    data class TicketRequest(val eventId: Int)

    data class SessionResponse(val sessions: List<SessionModel>)

    data class SessionRequest(val eventId: Int, val ticketId: Int)

    abstract class Interactor(): BaseInteractor<Presenter>() {

        /**
         * Returns tickets directly, unlike getSessionsForTicket, which reports its result through
         * the presenter.
         */
        abstract fun getTickets(ticketRequest: TicketRequest): List<DisplayTicket>

        abstract fun getSessionsForTicket(sessionRequest: SessionRequest)

    }

    abstract class Presenter(): BasePresenter<Controller>() {

        abstract fun presentSessions(sessionResponse: SessionResponse)

        abstract fun presentError(error: ErrorType)

    }

    interface Controller: BaseController {

        fun showSessions(displaySessions: List<DisplaySession>)

        fun showSessionsError(error: Error)

    }
}
