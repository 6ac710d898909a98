/*
 * Checks an email sign-up request field by field and records every problem as a field tag paired
 * with an error type. It calls AuthWorker only when that list is empty. The Facebook path logs in
 * first, then posts city, categories and tags through UserWorker, and adds an FB or API error at
 * whichever step fails. Every path ends with a Response to output that carries the sign-up method
 * and the error list, and the presenter treats an empty list as success.
 */
package com.sylavan.app.contract.auth.signup

import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.AuthWorker
import com.sylavan.app.worker.UserWorker

class SignUpInteractor : SignUpContract.Interactor() {
    override fun signUp(signUpRequest: SignUpContract.SignUpRequest) {
        val email = signUpRequest.email
        val password = signUpRequest.password
        val firstName = signUpRequest.firstName
        val lastName = signUpRequest.lastName
        val city = signUpRequest.city
        val cats = signUpRequest.categories
        val tags = signUpRequest.tags
        val errors = mutableListOf<Pair<SignUpContract.TagError, ErrorType>>()

        fun pushError(errorField: SignUpContract.TagError, errorType: ErrorType) {
            errors += errorField to errorType
        }

        // Whitespace-only input such as "   " counts as missing, and the email format is checked
        // only when the field is not blank.
        if (email.isEmpty() || email.isBlank()) {
            pushError(SignUpContract.TagError.EMAIL, ErrorType.FIELD_REQUIRED)
        } else if (!Utils.isValidEmail(email)) {
            pushError(SignUpContract.TagError.EMAIL, ErrorType.INVALID_EMAIL)
        }

        if (password.isEmpty() || password.isBlank()) {
            pushError(SignUpContract.TagError.PASSWORD, ErrorType.FIELD_REQUIRED)
        } else if (password.length < 6) {
            pushError(SignUpContract.TagError.PASSWORD, ErrorType.PASSWORD_TOO_SHORT)
        }
        if (firstName.isEmpty() || firstName.isBlank()) {
            pushError(SignUpContract.TagError.FIRST_NAME, ErrorType.FIELD_REQUIRED)
        }

        if (lastName.isEmpty() || lastName.isBlank()) {
            pushError(SignUpContract.TagError.LAST_NAME, ErrorType.FIELD_REQUIRED)
        }

        // All four field checks run before this point, so one response reports every invalid field
        // at once; city, categories and tags are never checked here.
        if (errors.isEmpty()) {
            AuthWorker.signUp(email, password, firstName, lastName, city, cats, tags, {
                output.presentSignUpResponse(SignUpContract.Response(SignUpContract.SignUpMethod.EMAIL, errors))
            }, {
                // The list was empty when AuthWorker was called, so a failed call reports exactly
                // one API error.
                pushError(SignUpContract.TagError.API, it)
                output.presentSignUpResponse(SignUpContract.Response(SignUpContract.SignUpMethod.EMAIL, errors))
            })
        } else {
            output.presentSignUpResponse(SignUpContract.Response(SignUpContract.SignUpMethod.EMAIL, errors))
        }
    }

    override fun signUpFB(request: SignUpContract.FBRequest) {
        val city = request.city
        val cats = request.categories
        val tags = request.tags
        // Each failure branch below adds one entry to this initially empty list, so a Facebook
        // response holds at most one error: FB if the login fails, API if the profile update
        // fails.
        val errors = mutableListOf<Pair<SignUpContract.TagError, ErrorType>>()

        AuthWorker.loginFB({
            postUserInfos(city, cats, tags, {
                output.presentSignUpResponse(SignUpContract.Response(SignUpContract.SignUpMethod.FB, errors))
            }, {
                errors += SignUpContract.TagError.API to it
                output.presentSignUpResponse(SignUpContract.Response(SignUpContract.SignUpMethod.FB, errors))
            })
        }, {
            errors += SignUpContract.TagError.FB to it
            output.presentSignUpResponse(SignUpContract.Response(SignUpContract.SignUpMethod.FB, errors))
        })
    }

    private fun postUserInfos(city: String, cats: List<Int>, tags: List<Int>,
                              onSuccess: () -> Unit,
                              onFailure: (ErrorType) -> Unit) {
        // The lambda adapts UserWorker's success callback to the no-argument onSuccess, while
        // failures are forwarded unchanged.
        UserWorker.updateUserInfos(null, null, null, null,
                city, null, cats, tags,
                { onSuccess() }, onFailure)
    }
}
