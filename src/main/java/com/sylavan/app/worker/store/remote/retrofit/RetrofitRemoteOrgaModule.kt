/*
 * Fetches organisations, organisation types and search results from a remote API through a
 * Retrofit-backed OrgaService, and turns the API models into app models before handing them to a
 * RemoteCallback. Every request creates the service from the YPApi singleton, enqueues it
 * asynchronously and, in its YPCallback, either maps the result with the private fromApi
 * extensions or converts the ErrorBody into an ErrorType. The following flag on each OrgaModel
 * comes from which endpoint answered, not from the payload. getOrga chains two requests, and the
 * followed-orgas list is built by recursive paging into one accumulating list.
 */
package com.sylavan.app.worker.store.remote.retrofit

import android.text.Html
import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.OrgaModel
import com.sylavan.app.model.filter.item.CatOrgaFilterItem
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteOrgaModule
import com.sylavan.app.worker.store.remote.RemotePaging
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiOrga
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiOrgaType
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.ErrorBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.YPCallback
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.OrgaService

/**
 * Holds no fields; the state of each request, including the paging list, lives only in its own
 * callbacks.
 */
class RetrofitRemoteOrgaModule : RemoteOrgaModule {

    override fun getFollowedOrgas(callback: RemoteCallback<List<OrgaModel>>) {
        // Starts at offset 0 with a fresh list, so each call collects the whole set again rather
        // than reusing an earlier result.
        getUserOrgasByPage(callback = callback)
    }

    override fun getOrga(orgaId: Int, callback: RemoteCallback<OrgaModel>) {
        YPApi.instance.createService(OrgaService::class.java)
                .getUserOrga(orgaId)
                .enqueue(object : YPCallback<ApiOrga>() {
                    override fun onResponse(response: Result<ApiOrga>?, error: ErrorBody?) {
                        // A null response or null results both fall through to the public lookup,
                        // so a failed first request is retried as a non-followed orga and its
                        // error is discarded.
                        if (response?.results != null) {
                            // This endpoint returns only the user's orgas, so a hit here is marked
                            // as followed.
                            callback.onResponse(response.results.fromApi(true))
                        } else {
                            // Not one of the user's orgas: load it as a non-followed orga
                            YPApi.instance.createService(OrgaService::class.java)
                                    .getOrga(orgaId)
                                    .enqueue(object : YPCallback<ApiOrga>() {
                                        override fun onResponse(response: Result<ApiOrga>?, error: ErrorBody?) {
                                            if (response?.results != null) {
                                                callback.onResponse(response.results.fromApi(false))
                                            } else {
                                                // Only the second request's error reaches the
                                                // caller; unreachable network maps to NO_CONNECTION,
                                                // timeout to TIME_OUT and anything else, including a
                                                // null error, to DEFAULT.
                                                callback.onResponse(
                                                        error = when (error?.error) {
                                                            Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                                                            Error.TIMEOUT -> ErrorType.TIME_OUT
                                                            else -> ErrorType.DEFAULT
                                                        }
                                                )
                                            }
                                        }
                                    })
                        }
                    }
                })
    }

    override fun followOrga(orgaId: Int, callback: RemoteCallback<OrgaModel>) {
        YPApi.instance.createService(OrgaService::class.java)
                .followOrga(orgaId)
                .enqueue(object : YPCallback<ApiOrga>() {
                    override fun onResponse(response: Result<ApiOrga>?, error: ErrorBody?) {
                        if (response?.results != null) {
                            // A successful follow marks the returned orga as followed, whatever
                            // the payload says.
                            callback.onResponse(response.results.fromApi(true))
                        } else {
                            callback.onResponse(error = when (error?.error) {
                                Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                                Error.TIMEOUT -> ErrorType.TIME_OUT
                                else -> ErrorType.DEFAULT
                            })
                        }
                    }
                })
    }

    override fun unfollowOrga(orgaId: Int, callback: RemoteCallback<OrgaModel>) {
        YPApi.instance.createService(OrgaService::class.java)
                .unfollowOrga(orgaId)
                .enqueue(object : YPCallback<ApiOrga>() {
                    override fun onResponse(response: Result<ApiOrga>?, error: ErrorBody?) {
                        if (response?.results != null) {
                            // After an unfollow the orga is marked as not followed.
                            callback.onResponse(response.results.fromApi(false))
                        } else {
                            callback.onResponse(error = when (error?.error) {
                                Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                                Error.TIMEOUT -> ErrorType.TIME_OUT
                                else -> ErrorType.DEFAULT
                            })
                        }
                    }
                })
    }

    // Loads pages one after another until all of the user's orgas are collected
    private fun getUserOrgasByPage(begin: Int = 0, orgas: ArrayList<OrgaModel> = arrayListOf(), callback: RemoteCallback<List<OrgaModel>>) {
        // Each page request is ordered by name so that successive ranges line up with one another.
        YPApi.instance.createService(OrgaService::class.java)
                .getUserOrgas(range = YPApi.instance.getRange(begin),
                        orderBy = "name")
                .enqueue(object : YPCallback<List<ApiOrga>>() {
                    override fun onResponse(response: Result<List<ApiOrga>>?, error: ErrorBody?) {
                        if (response?.results != null) {
                            // Every orga from this endpoint belongs to the user, so all are mapped
                            // as followed.
                            orgas.addAll(response.results.map { it.fromApi(true) })
                            // The next request begins at the count already collected. If each page
                            // returns 20 and total is 45, requests begin at 0, 20 and 40, and
                            // after the third page 45 is not below 45, so the list is delivered.
                            if (orgas.size < response.total)
                                getUserOrgasByPage(orgas.size, orgas, callback)
                            else {
                                // The caller gets the list only once, after the last page; a
                                // failure on any page reports an error and the pages already
                                // collected are never delivered.
                                callback.onResponse(orgas)
                            }
                        } else {
                            callback.onResponse(error = when (error?.error) {
                                Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                                Error.TIMEOUT -> ErrorType.TIME_OUT
                                else -> ErrorType.DEFAULT
                            })
                        }
                    }
                })
    }

    override fun getOrgaTypes(callback: RemoteCallback<List<CategoryModel>>) {
        YPApi.instance.createService(OrgaService::class.java)
                .getOrgaTypes()
                .enqueue(object : YPCallback<List<ApiOrgaType>>() {
                    override fun onResponse(response: Result<List<ApiOrgaType>>?, error: ErrorBody?) {
                        // Success here is judged by a non-null response and no error, not by
                        // non-null results, so a null results list is passed on as null together
                        // with the total.
                        if (response != null && error == null) {
                            callback.onResponse(response.results?.map { it.fromApi() },
                                    RemotePaging(response.total))
                        } else {
                            callback.onResponse(error = when (error?.error) {
                                Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                                Error.TIMEOUT -> ErrorType.TIME_OUT
                                else -> ErrorType.DEFAULT
                            })
                        }
                    }
                })
    }

    override fun getSearchOrgas(begin: Int,
                                query: String,
                                city: String,
                                catOrgaFilter: CatOrgaFilterItem,
                                callback: RemoteCallback<List<OrgaModel>>) {
        // The caller supplies begin for paging; the total passed back in RemotePaging lets it
        // decide whether to request the next range.
        YPApi.instance.createService(OrgaService::class.java)
                .searchOrgas(range = YPApi.instance.getRange(begin),
                        orderBy = "name", is_public = 1, query = query, city = city,
                        categories = if (catOrgaFilter.catIds.isEmpty()) null else catOrgaFilter.catIds.joinToString(separator = ","))
                .enqueue(object : YPCallback<List<ApiOrga>>() {
                    override fun onResponse(response: Result<List<ApiOrga>>?, error: ErrorBody?) {
                        if (response?.results != null) {
                            // Search results are always marked as not followed, even for orgas the
                            // user does follow.
                            callback.onResponse(response.results.map { it.fromApi(false) }, RemotePaging(response.total))
                        } else {
                            callback.onResponse(error = when (error?.error) {
                                Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                                Error.TIMEOUT -> ErrorType.TIME_OUT
                                else -> ErrorType.DEFAULT
                            })
                        }
                    }
                })
    }

    /**
     * Every null field falls back to 0, an empty string or false, so the OrgaModel gets no nulls
     * from these mappings.
     */
    private fun ApiOrga.fromApi(following: Boolean) = OrgaModel().also {
        it.id = id ?: 0
        it.name = name ?: ""
        // The description is parsed as HTML and converted to plain text, so tags are removed and
        // entities are decoded.
        it.desc = Html.fromHtml(description ?: "").toString()
        it.type = typeAsso?.name ?: ""
        it.city = place?.city ?: ""
        // The profile image uses the big picture size, and the cover uses its own separate field.
        it.imageProfileUrl = pictures?.big ?: ""
        it.imageCoverUrl = pictures?.cover ?: ""
        it.fbAccount = facebookAccount ?: ""
        it.twitterAccount = twitterAccount ?: ""
        it.eventCount = eventsCount ?: 0
        it.followerCount = followersCount ?: 0
        it.following = following
        it.isPublic = isPublic ?: false
    }

    /**
     * A missing id becomes 0 and a missing name becomes an empty string.
     */
    private fun ApiOrgaType.fromApi() =
            CategoryModel(
                    id ?: 0,
                    name ?: ""
            )
}
