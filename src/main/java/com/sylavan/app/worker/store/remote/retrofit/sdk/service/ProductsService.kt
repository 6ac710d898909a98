/*
 * Declares a Retrofit call that lists an event's type products, with optional range, ordering and
 * an Int type filter, each left out of the URL when null.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiTypeProduct
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductsService {

    /**
     * type is sent as decimal text only when set.
     */
    @GET("events/{event_id}/typeproducts")
    fun getEventTypeProducts(@Path("event_id") event_id: Int,
                             @Query("range") range: String? = null,
                             @Query("orderBy") orderBy: String? = null,
                             @Query("desc") desc: String? = null,
                             @Query("type") type: Int? = null): Call<Result<List<ApiTypeProduct>>>
}
