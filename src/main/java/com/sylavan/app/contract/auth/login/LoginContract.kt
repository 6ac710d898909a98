/*
 * Declares the login screen's three roles and the data passed between them. The Interactor takes
 * requests, the Presenter receives Response objects carrying TagError and ErrorType pairs, and the
 * Controller receives TagError and Error pairs to show errors or success.
 */
package com.sylavan.app.contract.auth.login

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

class LoginContract {
    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun forgotPassword(request: FPRequest)
        abstract fun login(loginRequest: LoginRequest)
        abstract fun loginFB()
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentFPResponse(response: Response)
        abstract fun presentLoginResponse(response: Response)
    }

    interface Controller : BaseController {
        fun showLoginError(loginMethod: LoginMethod, displayErrors: List<Pair<TagError, Error>>)
        fun showLoginSuccess(loginMethod: LoginMethod)
        fun showFPError(displayErrors: List<Pair<LoginContract.TagError, Error>>)
        fun showFPSuccess()
    }

    enum class LoginMethod {
        EMAIL, FB
    }

    /**
     * EMAIL and PASSWORD tag field checks, API tags a failed AuthWorker call, and FB tags a failed
     * loginFB.
     */
    enum class TagError {
        EMAIL, PASSWORD, API, FB
    }

    /**
     * An empty errors list means success; loginMethod stays null in forgot-password responses.
     */
    data class Response(
            val loginMethod: LoginMethod? = null,
            val errors: List<Pair<TagError, ErrorType>>
    )

    data class LoginRequest(
            val email: String,
            val password: String
    )

    data class FPRequest(
            val email: String
    )
}
