/*
 * Manages the signed-in user's state across local preferences, a local user store, a remote API
 * and the Batch push SDK. Each remote call that returns a user passes it through saveUser.
 * saveUser updates the stored id and user, handles the Batch city attribute and logs the user. A
 * missing error falls back to ErrorType.DEFAULT. Category and tag id lists are mirrored into Batch
 * tag collections, and login state depends only on whether preferences hold a user id.
 */
package com.sylavan.app.worker

import com.batch.android.Batch
import com.sylavan.app.model.UserModel
import com.sylavan.app.tools.FirebaseUtils
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.batch.BatchKey
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.tools.extensions.Unwrapper
import com.sylavan.app.worker.store.local.LocalPrefModule
import com.sylavan.app.worker.store.local.LocalUserModule
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemotePaging
import com.sylavan.app.worker.store.remote.RemoteUserModule

object UserWorker {

    /**
     * All three modules are resolved lazily from Injector, so the stores are only touched when a
     * method first needs them.
     */
    private val localPrefModule: LocalPrefModule by lazy { Injector.localStore.prefModule }
    private val localUserModule: LocalUserModule by lazy { Injector.localStore.userModule }
    private val remoteUserModule: RemoteUserModule by lazy { Injector.remoteStore.userModule }

    /* ****************************************************************************************** */
    // region Basic Public Methods
    /* ****************************************************************************************** */

    fun isUserLogged(): Boolean {
        // Login is judged only by the stored id, which saveUser writes, so saving a null user
        // makes this return false.
        return localPrefModule.userId != null
    }

    fun hasAlreadySeenWT(): Boolean {
        return localPrefModule.hasAlreadySeenWT
    }

    fun setHasAlreadySeenWT(hasAlreadySeenWT: Boolean) {
        localPrefModule.hasAlreadySeenWT = hasAlreadySeenWT
    }

    fun getCurrentUser(): UserModel? {
        // Reading a stored user also logs it and pushes it to Firebase as a user property. When
        // there is no user, that property is sent as null instead.
        localUserModule.user?.let {
            LogUtils.logUser(it)
            FirebaseUtils.sendObject(FirebaseUtils.UserProperties.USER, it)
            return it
        }

        FirebaseUtils.sendObject(FirebaseUtils.UserProperties.USER, null)
        return null
    }

    fun setPushNotificationActive(active: Boolean) {
        localPrefModule.hasAcceptedNotif = active
    }

    fun isPushNotificationActive(): Boolean {
        return localPrefModule.hasAcceptedNotif
    }

    fun fetchUserInfos(onSuccess: (UserModel) -> Unit, onFailure: (ErrorType) -> Unit) {
        remoteUserModule.getUser(object : RemoteCallback<UserModel> {
            override fun onResponse(result: UserModel?, paging: RemotePaging, error: ErrorType?) {
                if (result != null) {
                    saveUser(result)
                    onSuccess(result)
                } else {
                    onFailure(error ?: ErrorType.DEFAULT)
                }
            }
        })
    }

    /**
     * Every field defaults to null, and the callbacks are nullable so callers can skip result
     * handling entirely.
     */
    fun updateUserInfos(firstName: String? = null,
                        lastName: String? = null,
                        email: String? = null,
                        birthDate: String? = null,
                        city: String? = null,
                        gender: Int? = null,
                        cats: List<Int>? = null,
                        tags: List<Int>? = null,
                        onSuccess: ((UserModel) -> Unit)? = null,
                        onFailure: ((ErrorType) -> Unit)? = null) {
        // Batch is updated before the remote call and independently of it, so Batch tags change
        // even if the request fails. Categories go only to Batch, while tags go both to Batch and
        // to the server.
        if (cats != null) {
            updateCats(cats)
        }
        if (tags != null) {
            updateTags(tags)
        }
        remoteUserModule.updateUserInfos(firstName, lastName, email, birthDate, city, gender, tags, object : RemoteCallback<UserModel> {
            override fun onResponse(result: UserModel?, paging: RemotePaging, error: ErrorType?) {
                if (result != null) {
                    saveUser(result)
                    onSuccess?.invoke(result)
                } else {
                    onFailure?.invoke(error ?: ErrorType.DEFAULT)
                }
            }
        })
    }

    fun updateUserPicture(imagePath: String, onSuccess: (UserModel) -> Unit, onFailure: (ErrorType) -> Unit) {
        remoteUserModule.updateUserPicture(imagePath, object : RemoteCallback<UserModel> {
            override fun onResponse(result: UserModel?, paging: RemotePaging, error: ErrorType?) {
                if (result != null) {
                    saveUser(result)
                    onSuccess(result)
                } else {
                    onFailure(error ?: ErrorType.DEFAULT)
                }
            }
        })
    }

    /**
     * Only stores the token in preferences; no method in this object sends it anywhere.
     */
    fun setFCMToken(fcmToken: String?) {
        localPrefModule.fcmToken = fcmToken
    }

    // endregion
    /* ****************************************************************************************** */

    /* ****************************************************************************************** */
    // region Batch & Storage Methods
    /* ****************************************************************************************** */

    fun updateCats(cats: List<Int>) {
        // Clearing the collection before adding replaces the previous categories instead of
        // merging with them, so an empty list removes them all. Ids are stored as strings, so [3,
        // 12] becomes the tags "3" and "12".
        val editor = Batch.User.editor()
        editor.clearTagCollection(BatchKey.CATEGORIES.key)
        cats.forEach { editor.addTag(BatchKey.CATEGORIES.key, it.toString()) }
        editor.save()
    }

    /**
     * Follows the same replace-rather-than-merge rule as updateCats, applied to the tags
     * collection.
     */
    fun updateTags(tags: List<Int>) {
        val editor = Batch.User.editor()
        editor.clearTagCollection(BatchKey.TAGS.key)
        tags.forEach { editor.addTag(BatchKey.TAGS.key, it.toString()) }
        editor.save()
    }

    /**
     * Passing a null user clears both the stored id and the stored user, which logs the user out
     * as far as isUserLogged is concerned.
     */
    internal fun saveUser(user: UserModel?) {
        localPrefModule.userId = user?.id
        localUserModule.user = user
        val city = user?.city
        // A non-null city is written as a Batch attribute here, and the Unwrapper(city).or call
        // below removes that attribute.
        city?.let {
            Batch.User.editor()
                .setAttribute(BatchKey.USER_CITY.key, it)
                .save()
        }
        Unwrapper(city).or {
            Batch.User.editor()
                .removeAttribute(BatchKey.USER_CITY.key)
                .save()
        }
        // Logging runs after storage and also runs for a null user.
        LogUtils.logUser(user)
    }

    // endregion
    /* ****************************************************************************************** */

}
