/*
 * Declares one Retrofit GET for the events_tags list, which takes no path segment and can be
 * filtered, sorted and paged.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiTag
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

internal interface TagService {

    /**
     * The Kotlin parameter eventId is sent as type_event_id, and every argument defaults to null
     * and is then left off the URL.
     */
    @GET("events_tags")
    fun getEventsTags(
        @Query("type_event_id") eventId: Int? = null,
        @Query("orderBy") orderBy: String? = null,
        @Query("range") range: String? = null
    ): Call<com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result<List<ApiTag>>>
}
