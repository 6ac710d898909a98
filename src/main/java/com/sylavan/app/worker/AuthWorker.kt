package com.sylavan.app.worker

import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.sylavan.app.model.TokenModel
import com.sylavan.app.model.UserModel
import com.sylavan.app.tools.Constants
import com.sylavan.app.tools.FirebaseUtils
import com.sylavan.app.tools.FirebaseUtils.UserProperties
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemotePaging

/**
 *
 * @summary The Auth Worker used to connect the user and retrieve his accessToken to use the api
 */

object AuthWorker {

    private val remoteAuthModule by lazy { Injector.remoteStore.authModule }
    private val localPrefModule by lazy { Injector.localStore.prefModule }

    var token: TokenModel?
        get() = localPrefModule.token
        set(token) {
            localPrefModule.token = token
        }

    /**
     * Login and retrieve the accessToken from the backend
     * @param email The email of the user
     * @param password the password of the user
     * @param onSuccess
     * @param onFailure
     */
    fun login(email: String, password: String, onSuccess: () -> Unit, onFailure: (ErrorType) -> Unit) {
        fetchToken(email, password, {
            FirebaseUtils.sendComplexeEvent(UserProperties.AUTHWORKER, "method" to "_login", "result" to "success")
            fecthUserInfosAfterToken(it, onSuccess, onFailure)
        }, {
            FirebaseUtils.sendComplexeEvent(UserProperties.AUTHWORKER, "method" to "_login", "result" to "fail")
            onFailure(it)
        })
    }

    /**
     * Retrieve the latest Facebook authentification on the sdk and sign in the user, then it will retrieve its accessToken with his user id.
     * @param onSuccess
     * @param onFailure
     */
    fun loginFB(onSuccess: () -> Unit, onFailure: (ErrorType) -> Unit) {
        val parameters = Bundle()
        parameters.putString("fields", "first_name,last_name,email")
        val request = GraphRequest(AccessToken.getCurrentAccessToken(),
                "/me",
                parameters,
                HttpMethod.GET,
                GraphRequest.Callback { response ->
                    if (response != null && response.jsonObject != null) {
                        val json = response.jsonObject
                        val fbId = json.optString("id", null)
                        val firstName = json.optString("first_name")
                        val lastName = json.optString("last_name")
                        val email = json.optString("email", null)

                        if (fbId.isNullOrEmpty() || email.isNullOrEmpty()) {
                            FirebaseUtils.sendComplexeEvent(UserProperties.AUTHWORKER, "method" to "_loginFB", "result" to "fail", "error" to "" + ErrorType.FB_MISSING_EMAIL_PERMISSION)
                            onFailure(ErrorType.FB_MISSING_EMAIL_PERMISSION)
                            return@Callback
                        }

                        remoteAuthModule.loginFB(fbId, email, firstName, lastName, object : RemoteCallback<TokenModel> {
                            override fun onResponse(result: TokenModel?, paging: RemotePaging, error: ErrorType?) {
                                if (result != null) {
                                    FirebaseUtils.sendComplexeEvent(UserProperties.AUTHWORKER, "method" to "_loginFB", "result" to "success")
                                    fecthUserInfosAfterToken(result, onSuccess, onFailure)
                                } else {
                                    FirebaseUtils.sendComplexeEvent(UserProperties.AUTHWORKER, "method" to "_loginFB", "result" to "fail", "error" to "${error?.name ?: ErrorType.FB_SDK.name}")
                                    onFailure(error ?: ErrorType.FB_SDK)
                                }
                            }
                        })
                    } else {
                        FirebaseUtils.sendComplexeEvent(UserProperties.AUTHWORKER, "method" to "_loginFB", "result" to "fail", "error" to "" + ErrorType.FB_SDK)
                        onFailure(ErrorType.FB_SDK)
                    }
                })
        request.executeAsync()
    }

    /**
     * Ask the backend to send an email to the user to reset his password
     * @param email The email of the user
     * @param onSuccess
     * @param onFailure
     */
    fun forgotPassword(email: String, onSuccess: () -> Unit, onFailure: (ErrorType) -> Unit) {
        remoteAuthModule.forgotPassword(email, object : RemoteCallback<Any> {
            override fun onResponse(result: Any?, paging: RemotePaging, error: ErrorType?) {
                if (error == null)
                    onSuccess()
                else
                    onFailure(error)
            }
        })
    }

    /**
     * Register a new user with his email adress his city and the varies tags and cat he likes
     * @param email
     * @param password
     * @param firstName
     * @param lastName
     * @param city
     * @param cats These are cats ids the user likes
     * @param tags These are tags ids the user likes
     * @param onSuccess
     * @param onFailure
     */
    fun signUp(email: String, password: String, firstName: String, lastName: String, city: String, cats: List<Int>, tags: List<Int>, onSuccess: () -> Unit, onFailure: (ErrorType) -> Unit) {
        remoteAuthModule.signUp(email, password, firstName, lastName, city, tags, object : RemoteCallback<UserModel> {
            override fun onResponse(result: UserModel?, paging: RemotePaging, error: ErrorType?) {
                if (result != null) {
                    fetchToken(email, password, { token ->
                        FirebaseUtils.sendComplexeEvent(UserProperties.AUTHWORKER, "method" to "_signUp", "result" to "success")
                        UserWorker.updateCats(cats)
                        UserWorker.updateUserInfos(tags = tags, onSuccess = {
                            fecthUserInfosAfterToken(token, onSuccess, onFailure)
                        }, onFailure = {
                            fecthUserInfosAfterToken(token, onSuccess, onFailure)
                        })
                    }, {
                        FirebaseUtils.sendComplexeEvent(UserProperties.AUTHWORKER, "method" to "_singUp", "result" to "fail", "error" to it.name)
                        onFailure(it)
                    })
                } else
                    onFailure(error ?: ErrorType.DEFAULT)
            }
        })
    }

    /**
     * Fetch an accessToken for the API on the backend
     * @param email The email of the user
     * @param password the password of the user
     * @param onSuccess
     * @param onFailure
     */
    private fun fetchToken(email: String, password: String, onSuccess: (TokenModel) -> Unit, onFailure: (ErrorType) -> Unit) {
        remoteAuthModule.login(email, password, object : RemoteCallback<TokenModel> {
            override fun onResponse(result: TokenModel?, paging: RemotePaging, error: ErrorType?) {
                if (result != null)
                    onSuccess(result)
                else
                    onFailure(error ?: ErrorType.DEFAULT)
            }
        })
    }

    /**
     * Use the appropriate remote call bellow to retrieve the accessToken of the user
     * @param onSuccess
     * @param onFailure
     */
    fun refreshToken(onSuccess: (TokenModel) -> Unit, onFailure: (ErrorType) -> Unit) {
        remoteAuthModule.refreshToken(onSuccess, onFailure)
    }

    /**
     * Wrap all the action to fetch the user info after the token was retrieved
     * @param token
     * @param onSuccess
     * @param onFailure
     */
    private fun fecthUserInfosAfterToken(token: TokenModel, onSuccess: () -> Unit, onFailure: (ErrorType) -> Unit) {
        localPrefModule.token = token
        UserWorker.fetchUserInfos({
            onSuccess()
        }, {
            localPrefModule.token = null
            onFailure(it)
        })
    }

    /**
     * Check the accessToken and return if it's valid or not
     * @return If the token is ok, means that is a valid one and is usable in the app
     */
    fun checkTokenValidity(): Boolean {
        return localPrefModule.token?.let { token -> System.currentTimeMillis() <= token.expiresAt - Constants.TOKEN_SECURITY_TIME }
                ?: false //If the token expires less than TOKEN_SECURITY_TIME in the future, the token is invalid.
    }
}
