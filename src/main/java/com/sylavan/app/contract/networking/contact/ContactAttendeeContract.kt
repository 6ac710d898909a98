/*
 * Sets the contract for contacting an attendee: the controller passes a request to the interactor,
 * the interactor reports outcomes to the presenter, and the presenter gives the controller
 * displayable errors.
 */
package com.sylavan.app.contract.networking.contact

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

class ContactAttendeeContract {
    data class ContactRequest(val eventId: Int,
                              val attendeeId: Int,
                              val message: String)

    interface Controller: BaseController {
        fun showContactSuccess()
        fun showContactError(error: Error)
    }

    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun contact(request: ContactRequest)

        /**
         * The interactor in this package returns an empty string, not null, when there is no
         * current user.
         */
        abstract fun getUserName(): String
        abstract fun getUserImageUrl(): String
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentContactSuccess()
        /**
         * Takes a bare ErrorType, and the presenter adds the error domain.
         */
        abstract fun presentContactError(error: ErrorType)
    }
}
