/*
 * Declares the orga screen's contract, in which requests go from the controller to the interactor,
 * results go to the presenter, and display models reach the controller. The interactor takes
 * requests for an orga, its events and follow changes. The presenter turns responses or error
 * types into display data or errors for the controller.
 */
package com.sylavan.app.contract.orga

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.EventModel
import com.sylavan.app.model.OrgaModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

class OrgaContract {

    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun getOrga(request: OrgaRequest)
        abstract fun getEvents(request: EventRequest)
        abstract fun followRequest(request: FollowRequest)
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentOrga(response: OrgaResponse)
        abstract fun presentEvent(response: EventResponse)
        abstract fun presentMoreEvent(response: EventResponse)
        /**
         * Event errors come as a bare ErrorType, follow errors as a FollowError, and orga errors
         * inside OrgaResponse.
         */
        abstract fun presentEventsError(error: ErrorType)
        abstract fun presentFollowError(error: FollowError)
    }

    interface Controller : BaseController {
        fun showOrga(displayOrga: DisplayOrga)
        fun showOrgaError(error: Error)
        fun showEvents(displayEvents: DisplayEvents)
        fun showMoreEvents(displayEvents: DisplayEvents)
        fun showEventError(error: Error)
        fun showFollowError(error: Error)
    }

    data class OrgaRequest(val orgaId: Int)
    /**
     * Both fields default to null, so a response may hold an orga, an error type, or neither.
     */
    data class OrgaResponse(val orga: OrgaModel? = null, val errorType: ErrorType? = null)
    data class DisplayOrga(
        val name: String,
        val type: String,
        val desc: String,
        val imageUrl: String,
        val followed: Boolean,
        val isPublic: Boolean
    )

    data class EventRequest(val orgaId: Int)
    /**
     * When only the list is given, hasMore is false and count is 0.
     */
    data class EventResponse(val events: List<EventModel>, val hasMore: Boolean = false, val count: Int = 0)
    data class DisplayEvents(val events: List<DisplayEvent>, val hasMore: Boolean, val count: Int)
    data class DisplayEvent(
        val id: Int,
        val imageUrl: String,
        val name: String,
        val type: String,
        val typeColor: Int,
        val date: String,
        val place: String
    )

    data class FollowRequest(val orgaId: Int, val follow: Boolean)
    /**
     * Keeps the requested follow flag with the error, so the presenter knows which change failed.
     */
    data class FollowError(val error: ErrorType, val follow: Boolean)
}
