package com.sylavan.app.worker.store.remote

import com.sylavan.app.model.UserModel

/**
 * Remote User Module Interface
 */
interface RemoteUserModule {

    /**
     * Get User
     */
    fun getUser(callback: RemoteCallback<UserModel>)

    /**
     * Update User Informations
     */
    fun updateUserInfos(
            firstName: String? = null,
            lastName: String? = null,
            email: String? = null,
            birthDate: String? = null,
            city: String? = null,
            gender: Int? = null,
            tags: List<Int>? = null,
            callback: RemoteCallback<UserModel>
    )

    /**
     * Update User Picture
     */
    fun updateUserPicture(
            imagePath: String,
            callback: RemoteCallback<UserModel>
    )

}
