/*
 * Declares three read-only Retrofit endpoints that fetch ticketing or checking statistics for an
 * event. The checking ones can be narrowed by date or to one scanlist. Ticketing stats come back
 * as a single object wrapped in Result, while both checking variants return a list.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiTicketingStats
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface StatsService {

    /**
     * Takes only the event id, so no filter can be sent, and the body is one stats object rather
     * than a list.
     */
    @GET("events/{event_id}/ticketing/stats")
    fun getTicketingStats(
        @Path("event_id") eventId: Int
    ): Call<com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result<ApiTicketingStats>>

    /**
     * The parameter named timestamp is sent as date_start and endTimestamp as date_end. Either is
     * omitted when null, so passing neither sends no date filter at all.
     */
    @GET("events/{event_id}/checking/stats")
    fun getCheckingStats(
        @Path("event_id") eventId: Int,
        @Query("date_start") timestamp: Long? = null,
        @Query("date_end") endTimestamp: Long? = null
    ): Call<com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result<List<ApiTicketingStats>>>

    /**
     * Both ids go into the path. date_start and type_scanlist are optional query values dropped
     * when null, and this variant has no end-date parameter.
     */
    @GET("events/{event_id}/scanlists/{scanlist_id}/checking/stats")
    fun getScanlistCheckingStats(
        @Path("event_id") eventId: Int,
        @Path("scanlist_id") scanlistId: Int,
        @Query("date_start") date_start: Long? = null,
        @Query("type_scanlist") type_scanlist: Int? = null,
    ): Call<com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result<List<ApiTicketingStats>>>

}
