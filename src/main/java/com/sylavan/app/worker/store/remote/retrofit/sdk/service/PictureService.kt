/*
 * Declares one Retrofit call that fetches the pictures of an event, given its id in the path, as a
 * Result-wrapped list.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiPicture
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface PictureService {

    @GET("events/{event_id}/pictures")
    fun getEventPictures(@Path("event_id") event_id: Int): Call<Result<List<ApiPicture>>>
}
