/*
 * Retrofit endpoints to read one exhibit approach by id and to update it with an ApiPutApproach
 * sent as the request body. Both reply with an ApiApproach wrapped in a Result.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiApproach
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiPutApproach
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface ApproachService {

    @GET("exhibit_approaches/{approach_id}")
    fun getApproach(@Path("approach_id") approachId : Int) : Call<Result<ApiApproach>>

    @PUT("exhibit_approaches/{approach_id}")
    fun editApproach(@Path("approach_id") approachId : Int, @Body approach: ApiPutApproach) : Call<Result<ApiApproach>>

}
