/*
 * Simulates the remote authentication calls without a server. Each implemented method runs its
 * work through DummyExecutor, asks DummyRemoteStatus for an outcome keyed by the method's name,
 * and reports either a fixed result or that outcome's error through the callback. The credentials
 * and profile values passed in are not checked.
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.model.TokenModel
import com.sylavan.app.model.UserModel
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteAuthModule
import com.sylavan.app.worker.store.remote.RemoteCallback

class DummyRemoteAuthModule : RemoteAuthModule {
    override fun login(email: String, password: String, callback: RemoteCallback<TokenModel>) {
        DummyExecutor.execute {
            // The string passed to getRemoteStatus names this operation. Each method uses its own
            // name, so changing a key changes which outcome that method reads.
            val status = DummyRemoteStatus.getRemoteStatus("login")
            if (status.success) {
                // Success returns a default TokenModel; email and password are not read.
                callback.onResponse(TokenModel())
            } else {
                // Only error is passed by name, so every other parameter of onResponse keeps its
                // default.
                callback.onResponse(error = status.error)
            }
        }
    }

    override fun loginFB(
        facebookId: String,
        email: String,
        firstname: String?,
        lastname: String?,
        callback: RemoteCallback<TokenModel>
    ) {
        DummyExecutor.execute {
            val status = DummyRemoteStatus.getRemoteStatus("loginFB")
            if (status.success) {
                callback.onResponse(TokenModel())
            } else {
                callback.onResponse(error = status.error)
            }
        }
    }

    override fun forgotPassword(email: String, callback: RemoteCallback<Any>) {
        DummyExecutor.execute {
            val status = DummyRemoteStatus.getRemoteStatus("forgotPassword")
            if (status.success) {
                // On success the callback is called with no arguments, so it receives no payload.
                callback.onResponse()
            } else {
                callback.onResponse(error = status.error)
            }
        }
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
        DummyExecutor.execute {
            val status = DummyRemoteStatus.getRemoteStatus("signUp")
            if (status.success) {
                // The returned user repeats firstName, lastName and email from the call; password,
                // city and tags are ignored.
                callback.onResponse(
                    UserModel(
                        firstName = firstName,
                        lastName = lastName,
                        email = email
                    )
                )
            } else {
                callback.onResponse(error = status.error)
            }
        }
    }

    override fun refreshToken(onSuccess: (TokenModel) -> Unit, onFailure: (ErrorType) -> Unit) {

    }
}
