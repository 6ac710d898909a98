package com.sylavan.app.contract.profile

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.UserModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

/**
 * VIP Core contract for User screen.
 */
internal class ProfileContract {

    /**
     * Request initialized by the View.
     * @param fromApi if true, VIP stack must involve API for fetching user. Else, used cached data.
     */
    data class Request(val fromApi: Boolean)

    /**
     * Ready-to-show user. The name is first and last name joined by a space, with empty parts
     * dropped. pictureUrl may be null. components lists only the details present, in display
     * order.
     */
    data class DisplayUser(val name: String,
                           val pictureUrl: String?,
                           val followCount: Int,
                           val components: List<Component>) {

        /** A labelled user detail; title is a string resource id. */
        data class Component(val title: Int,
                               val value: String)
    }

    /**
     * Implementations report through output: presentUser on success, presentUserError on failure.
     */
    abstract class Interactor : BaseInteractor<Presenter>() {

        /**
         * Fetch user.
         */
        abstract fun getUser(request: Request)
    }

    /** Output presentation from VIP Response values for User feature. */
    data class Response(val user: UserModel, val fromApi: Boolean)

    /**
     * Ask for presentation from Response.
     */
    abstract class Presenter : BasePresenter<Controller>() {

        /**
         * Presents user from related Response.
         */
        abstract fun presentUser(response: Response)

        /**
         * User can't be presented, something goes wrong.
         */
        abstract fun presentUserError(errorType: ErrorType)
    }

    /**
     * Final display contract.
     * Performs given displayed values from Presenter.
     */
    interface Controller : BaseController {

        /**
         * Display user from App session.
         */
        fun showLocalUser(displayUser: DisplayUser)

        /**
         * Display user from API request.
         */
        fun showUser(displayUser: DisplayUser)

        /**
         * Receives an Error built for the USER domain from the presenter's ErrorType.
         */
        fun showUserError(error: Error)
    }
}
