/*
 * Declares Retrofit calls for notifications in three groups: general notifications by id, the
 * current user's notifications under me, and the user's notification settings. List calls share
 * optional range, orderBy and desc query strings. Updates send the whole object as the request
 * body and get back the resulting record.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.service

import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiNotification
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiNotificationSettings
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface NotificationService {

    /**
     * Each null argument is dropped from the query string, so a call with no arguments requests
     * the plain notifications path.
     */
    @GET("notifications")
    fun getNotifications(@Query("range") range: String? = null,
                         @Query("orderBy") orderBy: String? = null,
                         @Query("desc") desc: String? = null): Call<Result<List<ApiNotification>>>

    @GET("notifications/{notification_id}")
    fun getNotification(@Path("notification_id") notificationId: Int
    ): Call<Result<ApiNotification>>

    /**
     * The id in the path selects the record, and the body carries the new field values, serialized
     * by the converter set on the Retrofit instance.
     */
    @PUT("notifications/{notification_id}")
    fun updateNotification(
            @Path("notification_id") notificationId: Int,
            @Body notification: ApiNotification
    ): Call<Result<ApiNotification>>

    /************* User ***************/

    @GET("me/notifications")
    fun getUserNotifications(@Query("range") range: String? = null,
                             @Query("orderBy") orderBy: String? = null,
                             @Query("desc") desc: String? = null,
                             @Query("is_read") is_read: Int? = null): Call<Result<List<ApiNotification>>>

    @GET("me/notifications/{notification_id}")
    fun getUserNotification(@Path("notification_id") notificationId: Int
    ): Call<Result<ApiNotification>>

    @PUT("me/notifications/{notification_id}")
    fun updateUserNotification(
            @Path("notification_id") notificationId: Int,
            @Body notification: ApiNotification
    ): Call<Result<ApiNotification>>


    /************* Settings ***************/

    @GET("me/settings/notifications")
    fun getUserSettingNotifications(): Call<Result<ApiNotificationSettings>>

    /**
     * The settings object is serialized as the body, and the response is parsed into the same
     * settings type.
     */
    @PUT("me/settings/notifications")
    fun setUserSettingNotifications(@Body push: ApiNotificationSettings): Call<Result<ApiNotificationSettings>>
}
