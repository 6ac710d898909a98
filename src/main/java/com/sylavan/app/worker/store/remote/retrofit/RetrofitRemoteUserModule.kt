/*
 * Implements the remote user operations against the Retrofit `MeService`: fetching the current
 * user, updating profile fields and uploading a profile picture. Each request is enqueued
 * asynchronously through a `YPCallback`. Its result is either mapped by `fromApi` into a
 * `UserModel` or translated from the SDK `Error` into an `ErrorType`, and then passed to the
 * caller's `RemoteCallback`. The picture upload chains into `getUser`, so the caller receives the
 * refreshed user through the same callback.
 */
package com.sylavan.app.worker.store.remote.retrofit

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.TagModel
import com.sylavan.app.model.UserModel
import com.sylavan.app.tools.date.DateUtils
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteUserModule
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiPutUser
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiUser
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.ErrorBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.YPCallback
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.MeService
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class RetrofitRemoteUserModule : RemoteUserModule {
	/**
	 * Compared with `error.errorCode` in `updateUserInfos` to report `EMAIL_ALREADY_EXISTS`.
	 */
	private val USER_ALREADY_EXIST: String = "user_already_exist"

	override fun getUser(callback: RemoteCallback<UserModel>) {
		YPApi.instance.createService(MeService::class.java)
				.getMe().enqueue(object : YPCallback<ApiUser>() {
			override fun onResponse(response: Result<ApiUser>?, error: ErrorBody?) {
				// A response with null results counts as a failure even when `error` is null; the
				// error type then falls back to `DEFAULT`.
				if (response?.results != null) {
					callback.onResponse(fromApi(response.results!!))
				} else {
					val err = error?.error
					val errorType = if (err != null) {
						when (err) {
							Error.TIMEOUT -> ErrorType.TIME_OUT
							Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
							else -> ErrorType.DEFAULT
						}
					} else {
						ErrorType.DEFAULT
					}
					callback.onResponse(null, error = errorType)
				}
			}
		})
	}

	override fun updateUserInfos(firstName: String?, lastName: String?, email: String?, birthDate: String?,
	                             city: String?, gender: Int?, tags: List<Int>?, callback: RemoteCallback<UserModel>) {
		val user = ApiPutUser()
		user.firstName = firstName
		user.lastName = lastName
		user.emailAddress = email
		user.birthDate = birthDate
		user.city = city
		user.genderId = gender
		// Every argument, null included, is copied unchanged into the request body.
		user.eventTagIds = tags

		YPApi.instance.createService(MeService::class.java).updateInformations(user).enqueue(object :
				YPCallback<ApiUser>() {
			override fun onResponse(response: Result<ApiUser>?, error: ErrorBody?) {
				if (response?.results != null) {
					callback.onResponse(fromApi(response.results!!))
				} else {
					val err = error?.error
					// Branch order matters: a network or timeout error wins over `errorCode`, so a
					// timeout whose code is `user_already_exist` still yields `TIME_OUT`.
					val errorType = when {
						err == Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
						err == Error.TIMEOUT -> ErrorType.TIME_OUT
						error?.errorCode != null && error.errorCode!! == USER_ALREADY_EXIST -> ErrorType.EMAIL_ALREADY_EXISTS
						else             -> ErrorType.DEFAULT
					}
					callback.onResponse(null, error = errorType)
				}
			}
		})
	}

	override fun updateUserPicture(imagePath: String, callback: RemoteCallback<UserModel>) {
		val file = File(imagePath)
		val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
		// The image is sent as a multipart part named "file", with media type image/jpeg and the
		// file's own name as the filename.
		val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

		val api = YPApi.instance.createService(MeService::class.java)
		api.uploadProfilePicture(body).enqueue(object : YPCallback<Any>() {
			override fun onResponse(response: Result<Any>?, error: ErrorBody?) {
				// Success is judged only by the absence of an error, because the body is untyped
				// and unused; the updated user is then fetched for the caller.
				if (error == null) {
					// Reusing the same callback means the caller receives the fetched user or
					// `getUser`'s error mapping, which can only produce `TIME_OUT`,
					// `NO_CONNECTION` or `DEFAULT`.
					getUser(callback)
				} else {
					val type = when (error.error) {
						Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
						Error.TIMEOUT -> ErrorType.TIME_OUT
						else -> ErrorType.DEFAULT
					}
					callback.onResponse(null, error = type)
				}
			}
		})
	}

	/**
	 * Missing id, names, super-admin flag and follow count default to 0, "" or false, and
	 * `picture` keeps the `UserModel` default when absent. Email, city, tags and cats stay null
	 * when omitted; for example, a null `eventTags` gives null `tags`, not an empty list. The
	 * birth date is converted by `DateUtils.apiDateToLong`.
	 */
	private fun fromApi(apiUser: ApiUser): UserModel {
		val u = UserModel()
		u.id = apiUser.id ?: 0
		u.firstName = apiUser.firstName ?: ""
		u.lastName = apiUser.lastName ?: ""
		if (apiUser.pictures?.profile != null) u.picture = apiUser.pictures!!.profile!!
		u.email = apiUser.emailAddress
		u.city = apiUser.city
		u.gender = UserModel.Gender.fromValue(apiUser.genderId)
		u.birthDate = DateUtils.apiDateToLong(apiUser.birthDate)
		u.tags = apiUser.eventTags?.map { TagModel(it.id ?: 0, it.label ?: "") }?.toMutableList()
		u.cats = apiUser.typeEvents?.map { CategoryModel(it.id ?: 0, it.name ?: "") }?.toMutableList()
		u.isSylaVan = apiUser.isSuperAdmin ?: false
		u.followOrga = apiUser.followOrgaCount ?: 0
		return u
	}
}
