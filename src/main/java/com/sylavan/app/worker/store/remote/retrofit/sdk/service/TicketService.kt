package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiChecking
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiSyncObject
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiTicket
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiTypeTicket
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

/**
 * All of the accesses to the tickets, checkings, etc
 */

internal interface TicketService {

    /**
     * Get tickets informations (params are filter)
     */
    @GET("tickets")
    fun getTickets(
        @Query("range") range: String? = null,
        @Query("orderBy") orderBy: String? = null,
        @Query("desc") desc: String? = null,
        @Query("token") token: String? = null,
        @Query("first_name") firstName: String? = null,
        @Query("last_name") lastName: String? = null,
        @Query("email_address") emailAddress: String? = null
        ): Call<Result<List<ApiTicket>>>

    /**
     * Get users tickets
     */
    @GET("me/tickets")
    fun getUserTickets(
        @Query("event_id") eventId: Int,
        @Query("range") range: String? = null
    ): Call<Result<List<ApiTicket>>>

    /**
     * Create a type ticket
     */
    @FormUrlEncoded
    @POST("events/{event_id}/typetickets")
    fun createTypeTicket(
        @Path("event_id") eventId: Int,
        @Field("type_create") typeCreate: String
    ): Call<Result<ApiTypeTicket>>

    /**
     * Get type tickets informations for an event
     */
    @GET("events/{event_id}/typetickets")
    fun getEventTypeTickets(
        @Path("event_id") eventId: Int,
        @Query("range") range: String? = null,
        @Query("orderBy") orderBy: String? = null,
        @Query("desc") desc: String? = null
    ): Call<Result<List<ApiTypeTicket>>>


    /**
     * Get checkings message for specific ticket
     */
    @GET("scanlists/{scanlist_id}/tickets/{ticket_id}/checkings")
    fun getCheckings(
        @Path("scanlist_id") scanlistId: Int,
        @Path("ticket_id") ticketId: Int,
        @Query("range") range: String? = null,
        @Query("desc") desc: String? = null,
        @Query("orderBy") orderBy: String? = null
    ): Call<Result<List<ApiChecking>>>

    /**
     * Get Ticket informations
     */
    @GET("scanlists/{scanlist_id}/tickets/{ticket_id}")
    fun getTicket(
        @Path("scanlist_id") scanlistId: Int,
        @Path("ticket_id") ticketId: Int
    ): Call<Result<ApiTicket>>

    /**
     * Get an event ticket by id or barcode
     */
    @GET("events/{event_id}/tickets/{id_or_barcode}")
    fun getEventTicket(
        @Path("event_id") eventId: Int,
        @Path("id_or_barcode") idOrBarcode: String,
        @Query("by_token") byToken: Int? = null
    ): Call<Result<ApiTicket>>

    /**
     * Get tickets updated since ${timestamp} with a scanlist paging
     */
    @GET("events/{event_id}/scanlists/{scanlist_id}/tickets")
    fun getEventScanlistTickets(
        @Path("event_id") eventId: Int,
        @Path("scanlist_id") scanlistId: Int,
        @Query("updated_at") timestamp: Long? = null,
        @Query("range") range: String? = null
    ): Call<Result<List<ApiTicket>>>

    /**
     * Get tickets updated since ${timestamp} with a specific event paging
     */
    @GET("events/{event_id}/tickets/")
    fun getEventTickets(
        @Path("event_id") eventId: Int,
        @Query("updated_at") timestamp: Long? = null,
        @Query("range") range: String? = null
    ): Call<Result<List<ApiTicket>>>


    /**
     * Sync post
     */
    @POST("events/{event_id}/tickets/synchronize")
    fun postTicketCheckingInformations(
        @Path("event_id") eventId: Int,
        @Body syncObject: ApiSyncObject
    ): Call<Result<Any>>

    /**
     * Refund a ticket
     */
    @FormUrlEncoded
    @PUT("tickets/{ticket_id}/refund")
    fun refundTicket(
        @Path("ticket_id") ticketId: Int,
        @Field("refund_amount") refundAmount: String
    ): Call<Result<ApiTicket>>

}
