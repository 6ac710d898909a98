/*
 * Retrofit endpoints for cashless payments on an event: reading its settings and cashless entries,
 * posting an order, and refunding products. Write calls are form-encoded, and every reply is
 * wrapped in a Result.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiCashless
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiCashlessSetting
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiOrder
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CashlessService {

    /**
     * Retrofit sends one products_to_refund pair per list element, and the reply payload is left
     * untyped as Any.
     */
    @FormUrlEncoded
    @POST("refunds/products")
    fun refundProducts(
        @Field("products_to_refund") productsToRefund: List<Int>,
        @Field("total") total: Float,
        @Field("cashless_id") cashlessId: Int,
        @Field("payment_id") paymentId: Int,
        @Field("ticket_token") ticketToken: String
    ): Call<Result<Any>>

    @GET("events/{event_id}/cashless-setting")
    fun getCashlessSetting(@Path("event_id") eventId: Int): Call<Result<ApiCashlessSetting>>

    /**
     * Null query arguments are left out of the URL, so a call with only eventId sends no query
     * string.
     */
    @GET("events/{event_id}/cashless")
    fun getCashless(
        @Path("event_id") eventId: Int,
        @Query("range") range: String? = null,
        @Query("orderBy") orderBy: String? = null,
        @Query("desc") desc: String? = null
    ): Call<Result<List<ApiCashless>>>

    @FormUrlEncoded
    @POST("events/{event_id}/orders")
    fun sendPayment(
        @Path("event_id") eventId: Int,
        @Field("cashless_id") cashlessId: Int,
        @Field("store_id") storeId: Int,
        @Field("ticket_token") ticketToken: String,
        @Field("total") total: Double
    ): Call<Result<ApiOrder>>
}
