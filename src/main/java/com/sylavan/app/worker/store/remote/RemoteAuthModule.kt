/*
 * Declares the account calls a remote backend must serve. Each method returns nothing and passes
 * its outcome to a caller-supplied callback, so results and errors arrive only through that
 * callback.
 */
package com.sylavan.app.worker.store.remote

import com.sylavan.app.model.TokenModel
import com.sylavan.app.model.UserModel
import com.sylavan.app.tools.error.ErrorType

interface RemoteAuthModule {

    fun signUp(
            email: String,
            password: String,
            firstName: String,
            lastName: String,
            city: String,
            tags: List<Int>,
            callback: RemoteCallback<UserModel>
    )

    fun login(
            email: String,
            password: String,
            callback: RemoteCallback<TokenModel>
    )

    /**
     * First and last name may be null here, unlike in signUp, where both are required.
     */
    fun loginFB(
            facebookId: String,
            email: String,
            firstname: String?,
            lastname: String?,
            callback: RemoteCallback<TokenModel>
    )

    /**
     * Takes no inputs and reports through two separate lambdas instead of a RemoteCallback.
     */
    fun refreshToken(onSuccess: (TokenModel) -> Unit,
                     onFailure: (ErrorType) -> Unit)

    fun forgotPassword(
            email: String,
            callback: RemoteCallback<Any>
    )

}
