/*
 * Retrofit endpoints for an event's ticketing and scan graphs. Both have the same shape, an event
 * id in the path plus an optional range query, and both return a list of ApiGraphData.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiGraphData
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface GraphService {
    @GET("events/{event_id}/graphs/ticketing")
    fun getTicketingGraph(
        @Path("event_id") eventId: Int,
        @Query("range") range: String? = null
    ): Call<Result<List<ApiGraphData>>>

    @GET("events/{event_id}/graphs/scans")
    fun getScanEntranceGraph(
        @Path("event_id") eventId: Int,
        @Query("range") range: String? = null
    ): Call<Result<List<ApiGraphData>>>
}
