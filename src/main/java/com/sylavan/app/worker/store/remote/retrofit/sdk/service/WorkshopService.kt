/*
 * Declares Retrofit GETs that fetch one workshop of an event by id or list an event's workshops
 * with optional paging and sorting.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiWorkshop
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * This interface is declared without internal, so unlike the other services here it is visible
 * outside its module.
 */
interface WorkshopService {
    /**
     * Both ids are required path segments, and the body is a single workshop rather than a list.
     */
    @GET("events/{event_id}/workshops/{workshop_id}")
    fun getEventWorkshop(
        @Path("event_id") eventId: Int,
        @Path("workshop_id") workshopId: Int
    ): Call<Result<ApiWorkshop>>

    @GET("events/{event_id}/workshops")
    fun getEventWorkshops(
        @Path("event_id") eventId: Int,
        @Query("range") range: String? = null,
        @Query("orderBy") orderBy: String? = null,
        @Query("desc") desc: String? = null
    ) : Call<Result<List<ApiWorkshop>>>
}
