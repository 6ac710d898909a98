package com.sylavan.app.worker.store.remote.retrofit

import com.sylavan.app.model.NotifModel
import com.sylavan.app.model.NotifSettingModel
import com.sylavan.app.model.NotifSettingModel.Type
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteNotifModule
import com.sylavan.app.worker.store.remote.RemotePaging
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiNotification
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiNotificationSettings
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiNotificationSettingsPush
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.ErrorBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.YPCallback
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.NotificationService

class RetrofitRemoteNotifModule : RemoteNotifModule {

    override fun getNotifs(begin: Int, callback: RemoteCallback<List<NotifModel>>) {
        YPApi.instance.createService(NotificationService::class.java).getUserNotifications(YPApi.instance.getRange(begin), "created_at", "desc").enqueue(object : YPCallback<List<ApiNotification>>() {

            override fun onResponse(response: Result<List<ApiNotification>>?, error: ErrorBody?) {
                if (response?.results != null) {
                    // Paging is built from the response total, independent of how many items came
                    // back in this page.
                    callback.onResponse(response.results!!.map { fromApi(it) }, RemotePaging(response.total))
                } else {

                    // Only unreachable-network and timeout errors get their own type. Every other
                    // error, including a null error body, maps to DEFAULT.
                    val errorType: ErrorType = when (error?.error) {
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        else -> ErrorType.DEFAULT
                    }

                    // On failure, the data passed to the callback is null, the paging empty,
                    // and only the error type is set.
                    callback.onResponse(null, error = errorType)

                }
            }
        })
    }

    override fun readNotif(notifId: Int, callback: RemoteCallback<NotifModel>) {

        // The request body carries only the id and isRead = true. Every other field stays unset.
        val apiNotification = ApiNotification()
        apiNotification.id = notifId
        apiNotification.isRead = true

        YPApi.instance.createService(NotificationService::class.java).updateUserNotification(notifId, apiNotification).enqueue(object : YPCallback<ApiNotification>() {

            override fun onResponse(response: Result<ApiNotification>?, error: ErrorBody?) {
                if (response?.results != null) {
                    callback.onResponse(fromApi(response.results!!))
                } else {

                    val errorType: ErrorType = when (error?.error) {
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        else -> ErrorType.DEFAULT
                    }

                    callback.onResponse(null, error = errorType)
                }
            }

        })

    }

    override fun getUnreadNotificationCount(callback: RemoteCallback<Int>) {

        // The returned list is ignored. The count comes from the response total.
        YPApi.instance.createService(NotificationService::class.java).getUserNotifications(null, null, null, 0).enqueue(object : YPCallback<List<ApiNotification>>() {

            override fun onResponse(response: Result<List<ApiNotification>>?, error: ErrorBody?) {
                // Only total is used here, so any non-null response counts as success even without
                // results. The other calls require results.
                if (response != null) {
                    callback.onResponse(response.total)
                } else {

                    val errorType: ErrorType = when (error?.error) {
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        else -> ErrorType.DEFAULT
                    }

                    callback.onResponse(null, error = errorType)
                }
            }
        })
    }

    override fun getNotifSettings(callback: RemoteCallback<List<NotifSettingModel>>) {
        YPApi.instance.createService(NotificationService::class.java).getUserSettingNotifications().enqueue(object : YPCallback<ApiNotificationSettings>() {

            override fun onResponse(response: Result<ApiNotificationSettings>?, error: ErrorBody?) {
                if (response?.results != null) {
                    callback.onResponse(fromApi(response.results!!))
                } else {

                    val errorType: ErrorType = when (error?.error) {
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        else -> ErrorType.DEFAULT
                    }

                    callback.onResponse(null, error = errorType)

                }
            }
        })
    }

    /**
     * Each pair holds a Type key and the value to send for it.
     */
    override fun postNotifSettings(pairs: List<Pair<String, Boolean>>, callback: RemoteCallback<List<NotifSettingModel>>) {
        YPApi.instance.createService(NotificationService::class.java).setUserSettingNotifications(toApi(pairs)).enqueue(object : YPCallback<ApiNotificationSettings>() {

            override fun onResponse(response: Result<ApiNotificationSettings>?, error: ErrorBody?) {
                if (response?.results != null) {
                    callback.onResponse(fromApi(response.results!!))
                } else {

                    val errorType: ErrorType = when (error?.error) {
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        else -> ErrorType.DEFAULT
                    }

                    callback.onResponse(null, error = errorType)

                }
            }
        })
    }

    /**
     * Missing fields fall back to defaults: id 0, message "", date 0, read false and type "". A
     * createdAt of 1500 becomes a date of 1500000.
     */
    private fun fromApi(apiNotification: ApiNotification): NotifModel {
        val model = NotifModel()
        model.id = apiNotification.id ?: 0
        model.message = apiNotification.message ?: ""
        // API timestamps are in seconds
        model.date = (apiNotification.createdAt
                ?: 0L) * 1000
        model.isRead = apiNotification.isRead ?: false
        // eventId and orgaId are assigned only when the payload carries them. Otherwise they keep
        // whatever NotifModel starts with.
        if (apiNotification.payload?.event?.id != null) {
            model.eventId = apiNotification.payload?.event?.id!!
        }
        if (apiNotification.payload?.orga?.id != null) {
            model.orgaId = apiNotification.payload?.orga?.id!!
        }
        model.type = apiNotification.type ?: ""

        return model
    }

    /**
     * The list order is fixed: INVIT, EDIT, RECALL, ASSO_CREATE, GIVE, RECOMMENDATION, SPONSO. A
     * flag absent from the response is reported as false.
     */
    private fun fromApi(apiSettings: ApiNotificationSettings): List<NotifSettingModel> {
        val settings = mutableListOf<NotifSettingModel>()

        // With no push block, the result is an empty list rather than a list of false settings.
        val push = apiSettings.push ?: return settings

        // When init returns null, that setting is left out, so the list can be shorter than seven.
        NotifSettingModel.init(Type.INVIT, push.eventInvitation
                ?: false)?.let { settings.add(it) }
        NotifSettingModel.init(Type.EDIT, push.eventEdit ?: false)?.let { settings.add(it) }
        NotifSettingModel.init(Type.RECALL, push.eventRecall
                ?: false)?.let { settings.add(it) }
        NotifSettingModel.init(Type.ASSO_CREATE, push.assoEventCreate
                ?: false)?.let { settings.add(it) }
        NotifSettingModel.init(Type.GIVE, push.eventGiveTicket
                ?: false)?.let { settings.add(it) }
        NotifSettingModel.init(Type.RECOMMENDATION, push.recommendation
                ?: false)?.let { settings.add(it) }
        NotifSettingModel.init(Type.SPONSO, push.sponsoring
                ?: false)?.let { settings.add(it) }

        return settings
    }

    /**
     * Each pair is matched against Type.key. Unknown keys are ignored, and for a duplicate key the
     * last pair wins. Settings absent from pairs stay unset on the fresh push object, so an empty
     * collection sends a push block with no flags.
     */
    private fun toApi(pairs: Collection<Pair<String, Boolean>>): ApiNotificationSettings {
        val settings = ApiNotificationSettings()
        settings.push = ApiNotificationSettingsPush()

        for (entry in pairs) {
            when (entry.first) {
                Type.INVIT.key -> settings.push?.eventInvitation = entry.second
                Type.EDIT.key -> settings.push?.eventEdit = entry.second
                Type.RECALL.key -> settings.push?.eventRecall = entry.second
                Type.ASSO_CREATE.key -> settings.push?.assoEventCreate = entry.second
                Type.GIVE.key -> settings.push?.eventGiveTicket = entry.second
                Type.RECOMMENDATION.key -> settings.push?.recommendation = entry.second
                Type.SPONSO.key -> settings.push?.sponsoring = entry.second
            }
        }
        return settings
    }


}
