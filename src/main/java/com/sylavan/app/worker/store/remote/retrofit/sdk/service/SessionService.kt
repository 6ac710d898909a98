/*
 * Declares the Retrofit endpoints that list sessions, either the current user's or one event's.
 * Each method only builds a Call, and nothing is sent until the caller executes or enqueues it.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiSession
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface SessionService {
    /**
     * Every filter is an optional query parameter, and Retrofit leaves a null one out of the URL,
     * so calling with no arguments sends the request without any filter.
     */
    @GET("me/sessions")
    fun getUserSessions(
        @Query("range") range: String? = null,
        @Query("orderBy") orderBy : String? = null,
        @Query("desc") desc: String? = null,
        @Query("event_id") eventId : Int? = null,
        @Query("ticket_id") ticketId : Int? = null
    ): Call<Result<List<ApiSession>>>

    /**
     * eventId is required because it fills the path segment; range is the only filter here and is
     * dropped when null.
     */
    @GET("events/{event_id}/sessions")
    fun getEventSessions(
        @Path("event_id") eventId: Int,
        @Query("range") range: String? = null
    ): Call<Result<List<ApiSession>>>
}
