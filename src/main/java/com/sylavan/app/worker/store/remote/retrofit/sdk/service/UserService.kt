/*
 * Declares the Retrofit endpoints for user accounts: fetching a user by id, creating a user,
 * requesting a password reset and checking whether an email address is available. Creation, reset
 * and availability send form-encoded bodies, where null optional fields are left out and each
 * element of event_tag_ids becomes its own repeated field. Each method returns an unexecuted Call.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiUser
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Implementation of all the requests possible for a user
 */
internal interface UserService {

    /**
     * Get the user informations
     */
    @GET("users/{user_id}")
    fun getUser(
        @Path("user_id") userId: Int
    ): Call<Result<ApiUser>>

    /**
     * Create a user
     */
    @FormUrlEncoded
    @POST("users")
    fun createUser(
        @Field("email_address") email_address: String,
        @Field("password") password: String,
        @Field("first_name") first_name: String,
        @Field("last_name") last_name: String,
        @Field("city") city: String? = null,
        @Field("event_tag_ids") eventTagIds: List<Int>? = null
    ): Call<Result<ApiUser>>


    /**
     * Sends only the email address as a form field, and the body is typed as Any, so no fixed
     * model describes the reply.
     */
    @FormUrlEncoded
    @POST("users/forgot_password")
    fun forgotPassword(@Field("email_address") emailAddress: String): Call<Result<Any>>

    /**
     * Uses the same single-field form as forgotPassword, and the answer is only known from the
     * untyped response.
     */
    @FormUrlEncoded
    @POST("users/check_availability")
    fun checkAvailability(@Field("email_address") emailAddress: String): Call<Result<Any>>
}
