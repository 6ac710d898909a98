/*
 * Fetches the list of event categories, and the tags of one category, from the remote API and
 * hands them to a RemoteCallback as app models. Each request builds its service from the shared
 * YPApi instance, enqueues the call and answers later in YPCallback.onResponse. A reply counts as
 * success only when a result is present and no error body came with it. On success the results are
 * mapped by the private fromApi overloads and passed on with a RemotePaging built from the
 * reported total. Any other reply becomes an ErrorType: unreachable network and timeout stay
 * distinct, and everything else is DEFAULT.
 */
package com.sylavan.app.worker.store.remote.retrofit

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.TagModel
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteCategoryModule
import com.sylavan.app.worker.store.remote.RemotePaging
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiEventType
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiTag
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.ErrorBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.YPCallback
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.EventService
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.TagService

/**
 * Keeps no state between calls, so each request creates its own service object from
 * YPApi.instance.
 */
class RetrofitRemoteCategoryModule : RemoteCategoryModule {
    override fun getCateogries(callback: RemoteCallback<List<CategoryModel>>) {
        val service = YPApi.instance.createService(EventService::class.java)
        service.getEventTypes().enqueue(object : YPCallback<List<ApiEventType>>() {
            override fun onResponse(response: Result<List<ApiEventType>>?, error: ErrorBody?) {
                if (response != null && error == null) {
                    // Results may be null even on success, and then a null list is passed on while
                    // paging is still built from the total.
                    val list = response.results?.map { fromApi(it) }

                    callback.onResponse(list, RemotePaging(response.total))
                } else {
                    // A null response with no error body also ends up as DEFAULT, since there is
                    // no error code to map.
                    val errorType = if (error != null) {
                        when (error.error) {
                            Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                            Error.TIMEOUT -> ErrorType.TIME_OUT
                            else -> ErrorType.DEFAULT
                        }
                    } else {
                        ErrorType.DEFAULT
                    }

                    // A failure always reports null data and empty paging.
                    callback.onResponse(null, error = errorType)
                }
            }
        })
    }

    override fun getTagsForCategory(catId: Int, callback: RemoteCallback<List<TagModel>>) {
        val service = YPApi.instance.createService(TagService::class.java)
        service.getEventsTags(catId).enqueue(object : YPCallback<List<ApiTag>>() {
            override fun onResponse(response: Result<List<ApiTag>>?, error: ErrorBody?) {
                if (response != null && error == null) {
                    // Same success rule as the category request; catId is passed to getEventsTags
                    // unchanged.
                    val list = response.results?.map { fromApi(it) }

                    callback.onResponse(list, RemotePaging(response.total))
                } else {
                    val errorType = if (error != null) {
                        when (error.error) {
                            Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                            Error.TIMEOUT -> ErrorType.TIME_OUT
                            else -> ErrorType.DEFAULT
                        }
                    } else {
                        ErrorType.DEFAULT
                    }

                    callback.onResponse(null, error = errorType)
                }
            }
        })
    }

    /**
     * A missing id becomes 0 and a missing name an empty string, so a partial API item still
     * yields a CategoryModel.
     */
    private fun fromApi(apiEventType: ApiEventType): CategoryModel {
        return CategoryModel(
                id = apiEventType.id ?: 0,
                name = apiEventType.name ?: ""
        )
    }

    /**
     * The tag name is taken from the API label field, with the same defaults as categories.
     */
    private fun fromApi(apiTag: ApiTag): TagModel {
        return TagModel(
                id = apiTag.id ?: 0,
                name = apiTag.label ?: ""
        )
    }
}
