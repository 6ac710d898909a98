/*
 * Turns login and forgot-password responses into calls on output. An empty error list yields the
 * success call. Otherwise each tagged ErrorType is rebuilt through Error.build under a domain and
 * sent with its tag. Login picks LOGIN for email and LOGIN_FB for FB, while forgot password always
 * uses FORGOT_PASSWORD.
 */
package com.sylavan.app.contract.auth.login

import android.content.res.Resources
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

class LoginPresenter(
        val resources: Resources = Injector.resources
): LoginContract.Presenter() {
    override fun presentLoginResponse(response: LoginContract.Response) {
        val errors = response.errors
        // A missing method is treated as EMAIL, so such a response reports under LOGIN and reaches
        // the view as EMAIL.
        val loginMethod = response.loginMethod ?: LoginContract.LoginMethod.EMAIL
        val domain = when(loginMethod) {
            LoginContract.LoginMethod.EMAIL -> ErrorDomain.LOGIN
            LoginContract.LoginMethod.FB -> ErrorDomain.LOGIN_FB
        }

        if(errors.isEmpty()) {
            output.showLoginSuccess(loginMethod)
        } else {
            val displayErrors = errors.map { Pair(it.first, Error.build(domain, it.second)) }
            output.showLoginError(loginMethod, displayErrors)
        }
    }

    override fun presentFPResponse(response: LoginContract.Response) {
        val errors = response.errors

        if(errors.isEmpty()) {
            output.showFPSuccess()
        } else {
            val displayErrors = errors.map { Pair(it.first, Error.build(ErrorDomain.FORGOT_PASSWORD, it.second)) }
            output.showFPError(displayErrors)
        }
    }
}
