/*
 * Sets the contract for the networking profile editor: the controller asks the interactor to load
 * or save an event's profile, the interactor sends raw responses to the presenter, and the
 * presenter turns them into display values and Errors for the controller.
 */
package com.sylavan.app.contract.networking.profileEdit

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.AttendeeModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

class NetworkingProfileContract {
    data class ProfileRequest(val eventId: Int)
    data class SaveRequest(val eventId: Int,
                           val job: String,
                           val company: String,
                           val jobArea: String,
                           val country: String,
                           val activated: Boolean)

    data class DisplayProfile(val job: String,
                              val company: String,
                              val jobArea: String,
                              val country: String,
                              val activated: Boolean)

    /**
     * Tags which input a save error belongs to, so the screen can place each message; API stands
     * apart from the four form fields.
     */
    enum class TagError {
        JOB, COMPANY, JOB_AREA, COUNTRY, API
    }

    interface Controller: BaseController {
        fun showProfile(displayProfile: DisplayProfile)

        /**
         * Despite the present prefix, this is a controller call, and each pair joins a field tag
         * with its built Error.
         */
        fun presentSaveError(errors: List<Pair<TagError, Error>>)
        fun presentSaveSuccess()
    }

    data class ProfileResponse(val profile: AttendeeModel)
    /**
     * Holds raw ErrorTypes per tag, which the presenter converts into the Error list the
     * controller receives.
     */
    data class SaveResponse(val errors: List<Pair<TagError, ErrorType>>)

    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun getProfile(request: ProfileRequest)
        abstract fun saveProfile(request: SaveRequest)
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentProfile(response: ProfileResponse)
        abstract fun presentSaveResponse(response: SaveResponse)
    }
}
