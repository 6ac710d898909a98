/*
 * Declares Retrofit reads of scanlists, both global and scoped to an event, plus the tickets of
 * one scanlist and an event's scanlist types. Optional Int filters such as is_archive and
 * type_scanlist are added as query values only when not null.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiScanlist
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiTicket
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ScanlistService {

    @GET("scanlists")
    fun getScanlists(
            @Query("range") range: String? = null,
            @Query("orderBy") orderBy: String? = null,
            @Query("desc") desc: String? = null,
            @Query("is_archive") is_archive: Int? = null
    ): Call<Result<List<ApiScanlist>>>

    @GET("scanlists/{scanlist_id}")
    fun getScanlist(@Path("scanlist_id") scanlistId: Int): Call<Result<ApiScanlist>>

    /**
     * Only range is offered for tickets, so ordering and other filters cannot be requested through
     * this call.
     */
    @GET("scanlists/{scanlist_id}/tickets")
    fun getTickets(
            @Path("scanlist_id") scanlistId: Int,
            @Query("range") range: String? = null
    ): Call<Result<List<ApiTicket>>>

    @GET("events/{event_id}/scanlists")
    fun getEventScanlists(
            @Path("event_id") eventId: Int,
            @Query("range") range: String? = null,
            @Query("is_archive") is_archive: Int? = null,
            @Query("type_scanlist") type_scanlist: Int? = null
    ): Call<Result<List<ApiScanlist>>>

    /**
     * type_scanlist can be added even when fetching a single scanlist by id.
     */
    @GET("events/{event_id}/scanlists/{scanlist_id}")
    fun getEventScanlist(
            @Path("event_id") eventId: Int,
            @Path("scanlist_id") scanlistId: Int,
            @Query("type_scanlist") type_scanlist: Int? = null
    ): Call<Result<ApiScanlist>>

    /**
     * The response is parsed as a list of Int rather than model objects, so callers receive bare
     * numbers from typescanlists.
     */
    @GET("events/{event_id}/typescanlists")
    fun getEventScanlistTypes(
            @Path("event_id") eventId: Int,
            @Query("range") range: String? = null,
            @Query("orderBy") orderBy: String? = null,
            @Query("desc") desc: String? = null,
    ): Call<Result<List<Int>>>
}
