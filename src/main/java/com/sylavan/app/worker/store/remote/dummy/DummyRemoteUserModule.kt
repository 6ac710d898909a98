/*
 * Simulates the user endpoints using the first entry of DummyApi.users, with each call run through
 * DummyExecutor. Before touching any data, each call asks DummyRemoteStatus whether a named call
 * succeeds. On failure the callback receives null and the status error. On success it receives the
 * user returned by users.first(), and updateUserInfos writes the given fields onto that user
 * before answering.
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.model.UserModel
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteUserModule

class DummyRemoteUserModule : RemoteUserModule {

    override fun updateUserInfos(firstName: String?, lastName: String?, email: String?, birthDate: String?,
                                 city: String?, gender: Int?, tags: List<Int>?, callback: RemoteCallback<UserModel>) {

        DummyExecutor.execute {
            val remoteStatus = DummyRemoteStatus.getRemoteStatus("updateUserInfos")
            if (remoteStatus.success) {
                // first() throws NoSuchElementException if DummyApi.users is empty, and that
                // happens inside the executor task.
                val user = DummyApi.users.first()
                // Each field is overwritten only when its argument is non-null, so passing null
                // keeps the current value.
                firstName?.let { user.firstName = it }
                lastName?.let { user.lastName = it }
                email?.let { user.email = it }
                city?.let { user.city = it }
                gender?.let { user.gender = UserModel.Gender.fromValue(it) }
                callback.onResponse(user)
            } else {
                callback.onResponse(null, error = remoteStatus.error)
            }
        }
    }

    override fun updateUserPicture(imagePath: String, callback: RemoteCallback<UserModel>) {
        DummyExecutor.execute {
            // A successful status answers with the first dummy user as it currently stands.
            val remoteStatus = DummyRemoteStatus.getRemoteStatus("updateUserPicture")
            if (remoteStatus.success) {
                val user = DummyApi.users.first()
                callback.onResponse(user)
            } else {
                callback.onResponse(null, error = remoteStatus.error)
            }
        }
    }

    override fun getUser(callback: RemoteCallback<UserModel>) {
        DummyExecutor.execute {
            // The status key here is getCurrentUser, not the method name, so any failure setting
            // for this call must use that key.
            val remoteStatus = DummyRemoteStatus.getRemoteStatus("getCurrentUser")
            if (remoteStatus.success) {
                val user = DummyApi.users.first()
                callback.onResponse(user)
            } else {
                callback.onResponse(null, error = remoteStatus.error)
            }
        }
    }
}
