/*
 * Declares Retrofit calls for organizations: listing, searching, fetching one, its events and
 * orders, following, and type lookups, plus the current user's own organizations under me. Query
 * arguments are all nullable with null defaults, so callers pass only the filters they need and
 * Retrofit leaves the rest out of the URL. Follow and unfollow share one followers path and differ
 * only by HTTP method.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiEvent
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiOrder
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiOrga
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiOrgaType
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OrgaService {


    @GET("orgas")
    fun getOrgas(@Query("range") range: String? = null,
                 @Query("orderBy") orderBy: String? = null,
                 @Query("desc") desc: String? = null,
                 @Query("type_asso_id") type_asso_id: Int? = null): Call<Result<List<ApiOrga>>>

    @GET("orgas/{orga_id}")
    fun getOrga(@Path("orga_id") orgaId: Int): Call<Result<ApiOrga>>

    /**
     * afterDay is sent under the query name end_after_day, and the Int flags is_canceled and
     * is_draft are sent as decimal text when set.
     */
    @GET("orgas/{orga_id}/events")
    fun getEvents(@Path("orga_id") orgaId: Int,
                  @Query("range") range: String? = null,
                  @Query("end_after_day") afterDay: Int? = null,
                  @Query("is_canceled") is_canceled: Int? = null,
                  @Query("is_draft") is_draft: Int? = null
    ): Call<Result<List<ApiEvent>>>

    @GET("orgas/{orga_id}/orders")
    fun getOrders(@Path("orga_id") orgaId: Int): Call<Result<List<ApiOrder>>>

    @POST("orgas/{orga_id}/followers")
    fun followOrga(@Path("orga_id") orgaId: Int): Call<Result<ApiOrga>>

    @DELETE("orgas/{orga_id}/followers")
    fun unfollowOrga(@Path("orga_id") orgaId: Int): Call<Result<ApiOrga>>

    /**
     * Search takes latitude and longitude as Doubles, written into the query in their Kotlin
     * string form, and categories as one preformatted string. Passing none of the filters sends a
     * bare search/orgas request.
     */
    @GET("search/orgas")
    fun searchOrgas(@Query("range") range: String? = null,
                    @Query("desc") desc: String? = null,
                    @Query("orderBy") orderBy: String? = null,
                    @Query("is_public") is_public: Int? = null,
                    @Query("query") query: String? = null,
                    @Query("latitude") latitude: Double? = null,
                    @Query("longitude") longitude: Double? = null,
                    @Query("city") city: String? = null,
                    @Query("categories") categories: String? = null): Call<Result<List<ApiOrga>>>

    @GET("orgas_types")
    fun getOrgaTypes(): Call<Result<List<ApiOrgaType>>>

    /*************  USER ***************/

    @GET("me/orgas")
    fun getUserOrgas(@Query("range") range: String? = null,
                 @Query("orderBy") orderBy: String? = null,
                 @Query("desc") desc: String? = null,
                 @Query("type_asso_id") type_asso_id: Int? = null): Call<Result<List<ApiOrga>>>

    @GET("me/orgas/{orga_id}")
    fun getUserOrga(@Path("orga_id") orgaId: Int): Call<Result<ApiOrga>>
}
