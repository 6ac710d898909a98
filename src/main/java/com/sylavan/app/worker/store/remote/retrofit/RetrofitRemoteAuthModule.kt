/*
 * Maps each RemoteAuthModule operation (email login, Facebook login, password reset, sign-up and
 * token refresh) onto a YPApi request, passing an anonymous YPCallback that reports back through
 * RemoteCallback or, for refresh, through success and failure lambdas. On success the SDK Token or
 * ApiUser is turned into a TokenModel or UserModel by the private fromApi overloads. On failure
 * the SDK Error is mapped to an ErrorType. The same SDK errors (UNAUTHORIZED, NOT_FOUND) map to a
 * different ErrorType in each operation. Beyond two error-code strings, the class holds no state.
 */
package com.sylavan.app.worker.store.remote.retrofit

import com.sylavan.app.model.TagModel
import com.sylavan.app.model.TokenModel
import com.sylavan.app.model.UserModel
import com.sylavan.app.tools.Constants
import com.sylavan.app.tools.date.DateUtils
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteAuthModule
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiUser
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.Token
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.ErrorBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.YPCallback
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.UserService

class RetrofitRemoteAuthModule : RemoteAuthModule {
    /**
     * Server errorCode values checked only by signUp; both are reported as EMAIL_ALREADY_EXISTS.
     */
    private val USER_ALREADY_EXIST = "user_already_exist"
    private val FORM_NOT_VALID = "form_not_valid"

    override fun login(
        email: String,
        password: String,
        callback: RemoteCallback<TokenModel>
    ) {
        YPApi.instance.login(email, password, object : YPCallback<Token>() {
            override fun onResponse(response: Result<Token>?, error: ErrorBody?) {
                // Success is judged by non-null results, not by a null error, so a reply with
                // neither results nor error takes the failure branch.
                if (response?.results != null) {
                    callback.onResponse(fromApi(response.results!!))
                } else {
                    // If error is null, error?.error is null, matches no branch and yields
                    // DEFAULT.
                    val type = when (error?.error) {
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        Error.UNAUTHORIZED, Error.NOT_FOUND -> ErrorType.INVALID_CREDENTIALS
                        else -> ErrorType.DEFAULT
                    }
                    callback.onResponse(null, error = type)
                }
            }
        })
    }

    override fun loginFB(
        facebookId: String,
        email: String,
        firstname: String?,
        lastname: String?,
        callback: RemoteCallback<TokenModel>
    ) {
        YPApi.instance
            .login(
                facebookId,
                email,
                firstname,
                lastname,
                object : YPCallback<Token>() {
                    override fun onResponse(
                        response: Result<Token>?,
                        error: ErrorBody?
                    ) {
                        if (response?.results != null) {
                            callback.onResponse(fromApi(response.results!!))
                        } else {
                            val type = when (error?.error) {
                                Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                                Error.TIMEOUT -> ErrorType.TIME_OUT
                                // A rejected Facebook login reports FB_SDK, whereas the email
                                // login reports INVALID_CREDENTIALS for the same SDK errors.
                                Error.UNAUTHORIZED, Error.NOT_FOUND -> ErrorType.FB_SDK
                                else -> ErrorType.DEFAULT
                            }
                            callback.onResponse(null, error = type)
                        }
                    }
                })
    }

    override fun forgotPassword(email: String, callback: RemoteCallback<Any>) {
        YPApi.instance
            .createService(UserService::class.java)
            .forgotPassword(email)
            .enqueue(object : YPCallback<Any>() {
                override fun onResponse(response: Result<Any>?, error: ErrorBody?) {
                    // Here success means only that no error came back; the response body is
                    // ignored and the callback is called without a value.
                    if (error == null) {
                        callback.onResponse()
                    } else {
                        val type = when (error.error) {
                            Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                            Error.TIMEOUT -> ErrorType.TIME_OUT
                            Error.UNAUTHORIZED, Error.NOT_FOUND -> ErrorType.EMAIL_UNKNOWN
                            else -> ErrorType.DEFAULT
                        }
                        callback.onResponse(null, error = type)
                    }
                }
            })
    }

    override fun signUp(
        email: String,
        password: String,
        firstName: String,
        lastName: String,
        city: String,
        tags: List<Int>,
        callback: RemoteCallback<UserModel>
    ) {
        val service = YPApi.instance.createService(UserService::class.java)
        service.createUser(email, password, firstName, lastName, city, tags).enqueue(object : YPCallback<ApiUser>() {
            override fun onResponse(response: Result<ApiUser>?, error: ErrorBody?) {
                // Unlike the other operations, the failure case is tested first, covering both a
                // null response and null results.
                if (response == null || response.results == null) {
                    val type = when (error?.error) {
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        else -> {
                            // The server's errorCode string is consulted only when the transport
                            // error is neither network nor timeout, so a FORM_NOT_VALID reply is
                            // also reported as EMAIL_ALREADY_EXISTS.
                            when (error?.errorCode) {
                                FORM_NOT_VALID, USER_ALREADY_EXIST -> ErrorType.EMAIL_ALREADY_EXISTS
                                else -> ErrorType.DEFAULT
                            }
                        }
                    }

                    callback.onResponse(null, error = type)
                } else {
                    callback.onResponse(fromApi(response.results!!))
                }
            }
        })
    }

    /**
     * Reports through two lambdas instead of a RemoteCallback; exactly one of them runs per
     * response, and a rejected refresh becomes ErrorType.UNAUTHORIZED.
     */
    override fun refreshToken(
        onSuccess: (TokenModel) -> Unit,
        onFailure: (ErrorType) -> Unit
    ) {
        YPApi.instance.refreshToken(object : YPCallback<Token>() {
            override fun onResponse(response: Result<Token>?, error: ErrorBody?) {
                if (response?.results != null) {
                    onSuccess(fromApi(response.results!!))
                } else {
                    val type = when (error?.error) {
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        Error.UNAUTHORIZED, Error.NOT_FOUND -> ErrorType.UNAUTHORIZED
                        else -> ErrorType.DEFAULT
                    }
                    onFailure(type)
                }
            }
        })
    }

    /**
     * Scope is always Constants.SCOPE, never taken from the server. The expiry is an absolute
     * epoch time in milliseconds: expiresIn seconds times 1000, added to the current clock. The
     * 1000L literal keeps the product in Long arithmetic. Example: expiresIn 3600 at a clock of
     * 1,000,000 gives 4,600,000.
     */
    private fun fromApi(token: Token): TokenModel {
        return TokenModel(
            token.accessToken,
            token.refreshToken,
            token.tokenType,
            Constants.SCOPE,
            token.expiresIn,
            System.currentTimeMillis() + (token.expiresIn * 1000L))
    }

    /**
     * Missing id, names, admin flag and follow count fall back to 0, "", false and 0, so the
     * UserModel never carries nulls for them.
     */
    private fun fromApi(apiUser: ApiUser): UserModel {
        return UserModel().apply {
            id = apiUser.id ?: 0
            firstName = apiUser.firstName ?: ""
            lastName = apiUser.lastName ?: ""
            // The picture is assigned only when a profile picture exists; otherwise UserModel
            // keeps its own default.
            apiUser.pictures?.profile?.let { picture = it }
            email = apiUser.emailAddress
            city = apiUser.city
            gender = UserModel.Gender.fromValue(apiUser.genderId)
            birthDate = DateUtils.apiDateToLong(apiUser.birthDate)
            // tags stays null when eventTags is absent; each tag missing an id or label gets 0 or
            // "".
            tags = apiUser.eventTags?.map { eventTag -> TagModel(eventTag.id ?: 0, eventTag.label ?: "") }?.toMutableList()
            isSylaVan = apiUser.isSuperAdmin ?: false
            followOrga = apiUser.followOrgaCount ?: 0
        }
    }
}
