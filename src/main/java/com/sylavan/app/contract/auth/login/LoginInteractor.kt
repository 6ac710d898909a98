/*
 * Checks login and forgot-password input locally, calls AuthWorker only when no field error is
 * found, and reports every outcome to the presenter. Email is checked first for blankness, then
 * for format, and password for blankness, so one login attempt can return both an email and a
 * password error. An AuthWorker failure adds one ErrorType tagged API, or FB for loginFB.
 */
package com.sylavan.app.contract.auth.login

import com.sylavan.app.contract.auth.login.LoginContract.FPRequest
import com.sylavan.app.contract.auth.login.LoginContract.Interactor
import com.sylavan.app.contract.auth.login.LoginContract.LoginMethod
import com.sylavan.app.contract.auth.login.LoginContract.LoginRequest
import com.sylavan.app.contract.auth.login.LoginContract.Response
import com.sylavan.app.contract.auth.login.LoginContract.TagError
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.AuthWorker

class LoginInteractor : Interactor() {

    override fun login(loginRequest: LoginRequest) {
        val email = loginRequest.email
        val password = loginRequest.password

        val errors = ArrayList<Pair<TagError, ErrorType>>()
        // isBlank is true for empty strings too, so an email of only spaces is reported as
        // FIELD_REQUIRED and never reaches isValidEmail.
        if (email.isEmpty() || email.isBlank()) {
            errors.add(Pair(TagError.EMAIL, ErrorType.FIELD_REQUIRED))
        } else if (!Utils.isValidEmail(email)) {
            errors.add(Pair(TagError.EMAIL, ErrorType.INVALID_EMAIL))
        }
        if (password.isEmpty() || password.isBlank()) {
            errors.add(Pair(TagError.PASSWORD, ErrorType.FIELD_REQUIRED))
        }

        // Example: if isValidEmail rejects the email and the password is empty, two pairs are
        // reported and no network call is made.
        if (errors.isEmpty()) {
            // The callbacks reuse this list, which is empty here, so onSuccess reports no errors
            // and onFailure reports exactly one API pair.
            AuthWorker.login(email, password,
                    onSuccess = {
                        output.presentLoginResponse(Response(LoginMethod.EMAIL, errors))
                    },
                    onFailure = {
                        errors.add(Pair(TagError.API, it))
                        output.presentLoginResponse(Response(LoginMethod.EMAIL, errors))
                    }
            )
        } else {
            output.presentLoginResponse(Response(LoginMethod.EMAIL, errors))
        }
    }

    /**
     * No local validation; success reports no errors and failure reports one FB pair.
     */
    override fun loginFB() {
        val errors = ArrayList<Pair<TagError, ErrorType>>()
        AuthWorker.loginFB(
                onSuccess = {
                    output.presentLoginResponse(Response(LoginMethod.FB, errors))
                },
                onFailure = {
                    errors.add(Pair(TagError.FB, it))
                    output.presentLoginResponse(Response(LoginMethod.FB, errors))
                }
        )
    }

    /**
     * Uses the same email rules as login.
     */
    override fun forgotPassword(request: FPRequest) {
        val email = request.email

        val errors = ArrayList<Pair<TagError, ErrorType>>()
        if (email.isEmpty() || email.isBlank()) {
            errors.add(Pair(TagError.EMAIL, ErrorType.FIELD_REQUIRED))
        } else if (!Utils.isValidEmail(email)) {
            errors.add(Pair(TagError.EMAIL, ErrorType.INVALID_EMAIL))
        }

        if (errors.isEmpty()) {
            AuthWorker.forgotPassword(email,
                    onSuccess = {
                        output.presentFPResponse(Response(errors = errors))
                    },
                    onFailure = {
                        errors.add(Pair(TagError.API, it))
                        output.presentFPResponse(Response(errors = errors))
                    }
            )
        } else {
            output.presentFPResponse(Response(errors = errors))
        }
    }

}
