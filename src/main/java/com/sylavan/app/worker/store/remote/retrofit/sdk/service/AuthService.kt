/*
 * Retrofit endpoints for obtaining a Token. Login and refresh both POST to the same token path and
 * differ only in the body object serialized into the request.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.LoginBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.RefreshBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.Token
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthService {

    @POST("token")
    fun login(@Body loginBody: LoginBody): Call<Result<Token>>

    @POST("token")
    fun refreshToken(@Body refreshBody: RefreshBody): Call<Result<Token>>

}
