/*
 * Declares one Retrofit GET that lists an event's stores, with optional paging and sorting query
 * parameters that are omitted when null.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiStore
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface StoreService {

    /**
     * range, orderBy and desc are passed through as raw strings, so the caller must format them.
     */
    @GET("events/{event_id}/stores")
    fun getEventStores(
        @Path("event_id") eventId: Int,
        @Query("range") range: String? = null,
        @Query("orderBy") orderBy: String? = null,
        @Query("desc") desc: String? = null
    ) : Call<Result<List<ApiStore>>>
}
