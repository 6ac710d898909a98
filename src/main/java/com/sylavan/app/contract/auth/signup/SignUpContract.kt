/*
 * Defines the sign-up flow's types. Requests go from the controller to the Interactor, which
 * reports a Response to the Presenter. The Presenter then calls the Controller with success or
 * with errors rebuilt for display.
 */
package com.sylavan.app.contract.auth.signup

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

class SignUpContract {
    /**
     * Marks which input field or source an error belongs to, so each error can be tied to its
     * place.
     */
    enum class TagError {
        EMAIL,
        PASSWORD,
        FIRST_NAME,
        LAST_NAME,
        API,
        FB
    }

    enum class SignUpMethod {
        EMAIL,
        FB
    }

    data class SignUpRequest(val email: String,
                             val password: String,
                             val firstName: String,
                             val lastName: String,
                             val city: String,
                             val categories: List<Int>,
                             val tags: List<Int>)

    /**
     * Unlike SignUpRequest, this carries no email, password or names, only city and the chosen
     * categories and tags.
     */
    data class FBRequest(val city: String,
                         val categories: List<Int>,
                         val tags: List<Int>)

    data class Response(val signUpMethod: SignUpMethod,
                        val errors: List<Pair<TagError, ErrorType>>)

    abstract class Interactor: BaseInteractor<Presenter>() {
        abstract fun signUp(signUpRequest: SignUpRequest)
        abstract fun signUpFB(fbRequest: FBRequest)
    }

    abstract class Presenter: BasePresenter<Controller>() {
        abstract fun presentSignUpResponse(response: Response)
    }

    interface Controller: BaseController {
        /**
         * Each error keeps its TagError next to the display-ready Error built from the response's
         * ErrorType.
         */
        fun showSignUpError(signUpMethod: SignUpMethod, displayErrors: List<Pair<TagError, Error>>)
        fun showSignUpSuccess(signUpMethod: SignUpMethod)
    }
}
