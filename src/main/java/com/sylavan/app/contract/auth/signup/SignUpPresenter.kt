/*
 * Turns a sign-up Response into a view call, showing success when the error list is empty.
 * Otherwise it builds an Error from each error type, using a domain picked by method: EMAIL maps
 * to SIGN_UP and FB to SIGN_UP_FB.
 */
package com.sylavan.app.contract.auth.signup

import android.content.res.Resources

import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain

class SignUpPresenter(val resources: Resources = Injector.resources) : SignUpContract.Presenter() {
    override fun presentSignUpResponse(response: SignUpContract.Response) {
        val errors = response.errors
        val signUpMethod = response.signUpMethod
        val errorDomain = when (signUpMethod) {
            SignUpContract.SignUpMethod.EMAIL -> ErrorDomain.SIGN_UP
            SignUpContract.SignUpMethod.FB -> ErrorDomain.SIGN_UP_FB
        }
        if (errors.isEmpty()) {
            output.showSignUpSuccess(signUpMethod)
        } else {
            // Each field tag is kept with its built Error and the list order is preserved, so the
            // view can tell which field each error belongs to.
            val parsedErrors = errors.map { (errorTag, errorType) ->
                errorTag to Error.build(errorDomain, errorType)
            }
            output.showSignUpError(signUpMethod, parsedErrors)
        }
    }
}
