/*
 * Declares Retrofit calls for attendees of an event, keyed by event and user ids placed into the
 * URL path. Reads and updates return the attendee record wrapped in Result, and the list call
 * takes an optional range.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiAttendee
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiHasNetworking
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface NetworkingService {

    @GET("events/{event_id}/attendees/{user_id}")
    fun getAttendeeWithId(@Path("event_id") eventId: Int, @Path("user_id") userId: Int): Call<Result<ApiAttendee>>

    @PUT("events/{event_id}/attendees/{user_id}")
    fun activeNetworkingForEvent(
            @Path("event_id") eventId: Int,
            @Path("user_id") userId: Int,
            @Body hasNetworking: ApiHasNetworking
    ): Call<Result<ApiAttendee>>

    /**
     * A null range is left out of the URL entirely, since Retrofit skips null query values.
     */
    @PUT("events/{event_id}/attendees")
    fun getAttendees(
            @Path("event_id") eventId: Int,
            @Query("range") range: String? = null
    ): Call<Result<List<ApiAttendee>>>

    @PUT("users/{user_id}/networking_profile")
    fun editNetworkingProfile(
            @Path("user_id") userId: Int,
            @Body profile: ApiAttendee
    ): Call<Result<ApiAttendee>>

    /**
     * The message goes as a form-encoded field named content rather than JSON, which is why
     * FormUrlEncoded is needed alongside Field.
     */
    @FormUrlEncoded
    @POST("events/{event_id}/attendees/{user_id}/relations")
    fun contactAttendee(
            @Path("event_id") eventId: Int,
            @Path("user_id") userId: Int,
            @Field("content") content: String
    ): Call<Result<ApiAttendee>>

}
