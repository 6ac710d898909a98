package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiCredentials
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiTokens
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Access to the Token of the user, for login
 */
internal interface TokenService {

    /**
     * Perform the login
     */
    @POST("token")
    fun getTokens(@Body credentials: ApiCredentials): Call<Result<ApiTokens>>

}
