/*
 * Builds an Error holding a localized title and message from an ErrorDomain and an optional
 * ErrorType. The title always comes from the domain's own resource id. The message is chosen in
 * three steps: generic types map to shared strings whatever the domain, remaining types go to a
 * helper for the domain, and anything unmatched, including a null type, falls back to
 * errorDefault.
 */
package com.sylavan.app.tools.error

import android.content.res.Resources
import com.sylavan.app.R
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.ErrorDomain.*
import com.sylavan.app.tools.error.ErrorType.*

class Error private constructor(val title: String, val message: String) {

    // The private constructor leaves build as the only way to create an Error.
    companion object {

        /**
         * Looked up from Injector on the first build call, not when the class loads, and then
         * reused.
         */
        private val resources: Resources by lazy { Injector.resources }

        /**
         * For example, (LOGIN, INVALID_CREDENTIALS) gives errorLoginInvalidCredentials, while
         * (EVENTS, NOT_FOUND) gives errorDefault, since only EVENT routes to the event helper.
         */
        fun build(domain: ErrorDomain, type: ErrorType?): Error {
            val title = resources.getString(domain.res)
            // Generic types map to shared messages, the rest depend on the domain
            val messageRes = if (type != null) when (type) {
                NO_CONNECTION -> R.string.errorNoConnection
                TIME_OUT -> R.string.errorTimeOut
                INVALID_EMAIL -> R.string.errorInvalidEmail
                FIELD_REQUIRED -> R.string.errorFieldRequired
                EMAIL_ALREADY_EXISTS -> R.string.errorEmailAlreadyExists
                DEFAULT -> R.string.errorDefault
                else -> when (domain) {
                    LOGIN -> getLoginErrorMessage(type)
                    LOGIN_FB, SIGN_UP_FB -> getFBErrorMessage(type)
                    SIGN_UP -> getSignUpErrorMessage(type)
                    FORGOT_PASSWORD -> getForgotPasswordErrorMessage(type)
                    EVENT -> getEventErrorMessage(type)
                    else -> R.string.errorDefault
                }
            } else R.string.errorDefault
            val message = resources.getString(messageRes)
            return Error(title, message)
        }

        /**
         * Each domain helper knows only its own types and returns errorDefault for the rest.
         */
        private fun getLoginErrorMessage(type: ErrorType): Int = when (type) {
            INVALID_CREDENTIALS -> R.string.errorLoginInvalidCredentials
            else -> R.string.errorDefault
        }

        private fun getSignUpErrorMessage(type: ErrorType): Int = when (type) {
            PASSWORD_TOO_SHORT -> R.string.errorSignUpPasswordTooShort
            else -> R.string.errorDefault
        }

        private fun getFBErrorMessage(type: ErrorType): Int = when (type) {
            FB_SDK -> R.string.errorFBSDKError
            FB_MISSING_EMAIL_PERMISSION -> R.string.errorFBMissingEmailPermission
            else -> R.string.errorDefault
        }

        private fun getForgotPasswordErrorMessage(type: ErrorType): Int = when (type) {
            EMAIL_UNKNOWN -> R.string.errorForgotPasswordWrongEmail
            else -> R.string.errorDefault
        }

        private fun getEventErrorMessage(type: ErrorType): Int = when (type) {
            UNAUTHORIZED -> R.string.errorEventNotPublic
            NOT_FOUND -> R.string.errorEventNotFound
            else -> R.string.errorDefault
        }

    }
}
