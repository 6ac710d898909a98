/*
 * Declares Retrofit calls on the current user's me resources. Each returns an unexecuted Call
 * parsed into Result, so no request is sent until the caller runs execute or enqueue.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiPutUser
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiUser
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part

interface MeService {

    @FormUrlEncoded
    @POST("me/devices")
    fun addDevice(
            @Field("device_token") deviceToken: String
    ): Call<Result<Any>>

    /**
     * Retrofit's plain DELETE annotation cannot carry a body, so the generic HTTP annotation with
     * hasBody set is used to send the token as a form field.
     */
    @HTTP(method = "DELETE", path = "me/devices", hasBody = true)
    @FormUrlEncoded
    fun removeDevice(
            @Field("device_token") deviceToken: String
    ): Call<Result<Any>>

    @GET("me")
    fun getMe(): Call<Result<ApiUser>>

    @Multipart
    @POST("me/profile_picture")
    fun uploadProfilePicture(@Part file: MultipartBody.Part): Call<Result<Any>>

    @PUT("me")
    fun updateInformations(@Body user: ApiPutUser): Call<Result<ApiUser>>
}
