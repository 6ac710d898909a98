/*
 * Fetches the picture URLs of one event through the shared YPApi client and hands them to the
 * caller's RemoteCallback. Each call builds a PictureService from YPApi.instance and enqueues the
 * request. The response callback then either delivers the cleaned URL list or maps the failure
 * onto an ErrorType. YPApi.instance must already exist, which RetrofitRemoteStore sets up in its
 * init block.
 */
package com.sylavan.app.worker.store.remote.retrofit

import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemotePictureModule
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiPicture
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.ErrorBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.YPCallback
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.PictureService

class RetrofitRemotePictureModule : RemotePictureModule {

    override fun getEventPictures(eventId: Int, callback: RemoteCallback<List<String>>) {
        val pictureService = YPApi.instance.createService(PictureService::class.java)
        val call = pictureService.getEventPictures(eventId)
        call.enqueue(object : YPCallback<List<ApiPicture>>() {
            override fun onResponse(response: Result<List<ApiPicture>>?, error: ErrorBody?) {
                // A null big field becomes an empty string and is then dropped along with any
                // blank URL, so results with big values "a", null and " " yield ["a"]; an empty
                // results list still counts as success.
                val urls = response?.results?.map { it.big ?: "" }?.filterNot { it.isBlank() }
                if (urls != null) {
                    callback.onResponse(urls)
                } else {
                    // Unreachable network and timeout each get their own ErrorType; anything else,
                    // including a null error body, is reported as DEFAULT.
                    val errorType = when (error?.error) {
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        else -> ErrorType.DEFAULT
                    }
                    callback.onResponse(null, error = errorType)
                }
            }
        })
    }

}
