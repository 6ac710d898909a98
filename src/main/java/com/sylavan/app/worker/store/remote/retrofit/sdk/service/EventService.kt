/*
 * Retrofit endpoints for events: public listing and search, events under the me path, exhibit
 * approaches, ticketing state and event types. List calls take optional filters that become query
 * parameters only when non-null, and the form-encoded writes omit null fields. Each reply is a
 * Result whose payload is a single model or a list.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiApproach
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiEvent
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiEventType
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface EventService {

    @GET("events/{event_id}")
    fun getEvent(@Path("event_id") eventId: Int): Call<Result<ApiEvent>>

    /**
     * Flag filters are Int values, so passing only isPublic = 1 sends the single query
     * is_public=1.
     */
    @GET("events")
    fun getEvents(
        @Query("range") range: String? = null,
        @Query("desc") desc: String? = null,
        @Query("orderBy") orderBy: String? = null,
        @Query("is_public") isPublic: Int? = null,
        @Query("is_canceled") isCanceled: Int? = null,
        @Query("is_draft") isDraft: Int? = null,
        @Query("ticketing_active") ticketingActive: Int? = null,
        @Query("has_cashless") hasCashless: Int? = null,
        @Query("has_store") hasStore: Int? = null,
        @Query("is_sponsored") isSponsored: Int? = null,
        @Query("end_after_day") endAfterDay: Int? = null,
        @Query("filter_period") filterPeriod: String? = null,
        @Query("query") query: String? = null
    ): Call<Result<List<ApiEvent>>>

    /**
     * Takes every getEvents filter on the search/events path and adds location (latitude,
     * longitude, city), interval, price and categories. All of them are optional and dropped when
     * null.
     */
    @GET("search/events")
    fun searchEvents(
        @Query("range") range: String? = null,
        @Query("desc") desc: String? = null,
        @Query("orderBy") orderBy: String? = null,
        @Query("is_public") isPublic: Int? = null,
        @Query("is_canceled") isCanceled: Int? = null,
        @Query("is_draft") isDraft: Int? = null,
        @Query("ticketing_active") ticketingActive: Int? = null,
        @Query("has_cashless") hasCashless: Int? = null,
        @Query("has_store") hasStore: Int? = null,
        @Query("is_sponsored") isSponsored: Int? = null,
        @Query("end_after_day") endAfterDay: Int? = null,
        @Query("filter_period") filterPeriod: String? = null,
        @Query("query") query: String? = null,

        @Query("latitude") latitude: Double? = null,
        @Query("longitude") longitude: Double? = null,
        @Query("city") city: String? = null,
        @Query("interval") interval: String? = null,

        @Query("price") price: String? = null,
        @Query("categories") categories: String? = null
    ): Call<Result<List<ApiEvent>>>

    @GET("me/events/{event_id}")
    fun getUserEvent(@Path("event_id") eventId: Int): Call<Result<ApiEvent>>

    /**
     * Same listing on the me path with a smaller filter set: it has no has_cashless, has_store,
     * is_sponsored or query parameter.
     */
    @GET("me/events")
    fun getUserEvents(
        @Query("range") range: String? = null,
        @Query("orderBy") orderBy: String? = null,
        @Query("desc") desc: String? = null,
        @Query("is_public") isPublic: Int? = null,
        @Query("is_canceled") isCanceled: Int? = null,
        @Query("is_draft") isDraft: Int? = null,
        @Query("ticketing_active") ticketingActive: Int? = null,
        @Query("end_after_day") endAfterDay: Int? = null,
        @Query("filter_period") filterPeriod: String? = null
    ): Call<Result<List<ApiEvent>>>

    /**
     * ticketToken goes in the query string here, while createApproach sends it as a form field.
     */
    @GET("events/{event_id}/exhibit_approaches")
    fun getApproaches(
        @Path("event_id") eventId: Int,
        @Query("ticket_token") ticketToken: String? = null,
        @Query("range") range: String? = null
    ): Call<Result<List<ApiApproach>>>

    /**
     * PUT with a form body that carries the active flag as an Int. The reply payload is an
     * ApiEvent.
     */
    @PUT("events/{event_id}/ticketing")
    @FormUrlEncoded
    fun setEventTicketing(@Path("event_id") eventId: Int, @Field("active") active: Int
    ): Call<Result<ApiEvent>>

    /**
     * firstName, lastName and emailAddress are required. contactInformations, comments and
     * ticketToken are sent only when non-null.
     */
    @POST("events/{event_id}/exhibit_approaches")
    @FormUrlEncoded
    fun createApproach(@Path("event_id") eventId: Int,
                       @Field("first_name") firstName: String,
                       @Field("last_name") lastName: String,
                       @Field("email_address") emailAddress: String,
                       @Field("contact_informations") contactInformations: String? = null,
                       @Field("comments") comments: String? = null,
                       @Field("ticket_token") ticketToken: String? = null
    ): Call<Result<ApiApproach>>

    /**
     * Takes no parameters, and the payload is a list of ApiEventType.
     */
    @GET("events_types")
    fun getEventTypes(): Call<Result<List<ApiEventType>>>

}
