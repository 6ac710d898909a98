/*
 * Declares the planning scene's data and roles: a Request carries the event id to the Interactor,
 * whose Response of sessions goes to the Presenter, which turns it into a ViewModel of per-day
 * plannings, or an Error, for the Controller.
 */
package com.sylavan.app.contract.event.planning

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.SessionModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

class PlanningContract {
    data class Request(val eventId: Int)
    data class Response(val sessions: List<SessionModel>)

    data class ViewModel(val displayPlannings: List<DisplayPlanning>) {
        data class DisplayPlanning(val date: String, val displaySessions: List<DisplaySession>)
        /**
         * dayTimestamp is the value the presenter groups and orders days by, while day and hour
         * are already formatted text.
         */
        data class DisplaySession(
            val name: String,
            val room: String,
            val dayTimestamp: Long,
            val day: String,
            val hour: String
        )
    }

    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun getEventPlanning(request: Request)
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentEventPlanning(response: Response)
        abstract fun presentError(error: ErrorType)
    }

    interface Controller : BaseController {
        fun showEventPlanning(viewModel: ViewModel)
        fun showError(error: Error)
    }
}
