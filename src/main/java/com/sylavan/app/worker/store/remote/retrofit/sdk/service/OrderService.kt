/*
 * Declares Retrofit reads of orders, either across all orders, within one event, or for the
 * current user; none of these calls create or change orders. Lists accept optional range, orderBy
 * and desc strings, which Retrofit omits when null.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiOrder
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface OrderService {


    @GET("orders")
    fun getOrders(@Query("range") range: String? = null,
                  @Query("orderBy") orderBy: String? = null,
                  @Query("desc") desc: String? = null): Call<Result<List<ApiOrder>>>

    @GET("events/{event_id}/orders")
    fun getOrdersForEvent(@Path("event_id") eventId: Int,
                  @Query("range") range: String? = null,
                  @Query("orderBy") orderBy: String? = null,
                  @Query("desc") desc: String? = null): Call<Result<List<ApiOrder>>>

    /**
     * The reference is a String here and is URL-encoded into the path segment by Retrofit.
     */
    @GET("orders/{order_reference}")
    fun getOrder(@Path("order_reference") orderRef: String): Call<Result<ApiOrder>>

    /**
     * Unlike getOrder, this event-scoped lookup takes its reference as an Int, so the reference is
     * written in decimal in the path.
     */
    @GET("events/{event_id}/orders/{reference}")
    fun getOrderForEvent(@Path("event_id") eventId: Int, @Path("reference") reference: Int): Call<Result<ApiOrder>>

    /*************  USER ***************/

    @GET("me/orders")
    fun getUserOrders(@Query("event_id") eventId: Int,
                      @Query("range") range: String? = null,
                      @Query("orderBy") orderBy: String? = null,
                      @Query("desc") desc: String? = null,
    ): Call<Result<List<ApiOrder>>>
}
