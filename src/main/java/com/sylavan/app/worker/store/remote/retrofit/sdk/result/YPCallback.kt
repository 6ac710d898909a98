/*
 * Retrofit callback that turns each reply or failure into a call of the abstract onResponse with
 * either a Result or an ErrorBody. Payloads implementing ApiObject are checked with checkIntegrity
 * before delivery. Null bodies, error bodies and exceptions go through getErrorResponse, which
 * picks an Error kind before delivering.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.result

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiObject
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * YPCallback is a generic class used to deserialize Webservice result.
 *
 * @param <T> is retrieved ModelObject or List&lt;ModelObject&gt;
 */
abstract class YPCallback<T>:Callback<Result<T>> {

    override fun onResponse(call: Call<Result<T>>?, response: Response<Result<T>>) {
        val result = response.body()
        if (result != null) {
            // Add some verifications in case the API returned us an ApiObject
            // Basically we just checkIntegrity on it do easily know if the returned data
            // fits the stored models
            if(result.results != null){
                if(result.results is ApiObject) {
                    if (!(result.results as ApiObject).checkIntegrity()) {
                        // A single object that fails its check is reported as PARSING_ERROR,
                        // because getErrorResponse maps JsonParseException to that kind.
                        getErrorResponse(null, JsonParseException("Parse Error"))
                    } else {
                        onResponse(result, null)
                    }
                } else if(result.results is ArrayList<*>){
                    // Removal happens in place through the iterator, so the caller receives the
                    // same list minus failing ApiObject items. Items that are not ApiObject are
                    // kept, and a list emptied by filtering is still delivered as success.
                    val ite = (result.results as ArrayList<*>).iterator()
                    while (ite.hasNext()){
                        val obj = ite.next()
                        if(obj is ApiObject) {
                            if (!obj.checkIntegrity()) {
                                ite.remove()
                            }
                        }
                    }
                    onResponse(result, null)
                } else {
                    onResponse(result, null)
                }
            } else {
                // A body with null results still counts as success when there is no error body, so
                // the caller gets a Result whose results is null.
                if (response.errorBody() == null) {
                    onResponse(result, null)
                } else {
                    getErrorResponse(response, null)
                }
            }
        } else {
            getErrorResponse(response, null)
        }
    }

    override fun onFailure(call: Call<Result<T>>?, t: Throwable?) {
        getErrorResponse(null, t)
    }

    abstract fun onResponse(response: Result<T>?, error: ErrorBody?)

    private fun getErrorResponse(response: Response<Result<T>>?, t: Throwable?) {
        var error = ErrorBody()

        if (response != null) {
            // The session has been dropped: the caller gets UNAUTHORIZED.
            if (response.code() == YPApi.INVALID_REFRESH_TOKEN_ERROR_CODE) {
                error.error = Error.UNAUTHORIZED
            } else {
                try {
                    // Reads the error body as JSON. If reading or parsing throws, the catch keeps
                    // the fresh ErrorBody, and this method leaves its error field unset.
                    error = Gson().fromJson(response.errorBody()?.string(), ErrorBody::class.java)
                    // Classification uses the status field inside the JSON body, not the HTTP
                    // code. Statuses other than 401 and 404 keep the error value Gson produced.
                    when (error.status) {
                        401 -> {
                            // Example: status 401 with message "invalid_token" becomes
                            // EXPIRED_TOKEN, while 401 with message "bad" or no message becomes
                            // UNAUTHORIZED.
                            when (error.message) {
                                null -> error.error = Error.UNAUTHORIZED
                                "expired_token" -> error.error = Error.EXPIRED_TOKEN
                                "invalid_token" -> error.error = Error.EXPIRED_TOKEN
                                else -> error.error = Error.UNAUTHORIZED
                            }
                        }
                        404 -> {
                            error.error = Error.NOT_FOUND
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // Without a response the throwable decides the kind, and any other throwable, or a
            // null one, leaves error unset.
            when (t) {
                is SocketException, is UnknownHostException -> {
                    error.error = Error.UNREACHABLE_NETWORK
                }
                is TimeoutException, is SocketTimeoutException -> {
                    error.error = Error.TIMEOUT
                }
                is JsonParseException -> {
                    error.error = Error.PARSING_ERROR
                }
            }
        }

        error.printStackTrace()
        // Every error path ends here, always with a null result.
        onResponse(null, error)
    }
}
