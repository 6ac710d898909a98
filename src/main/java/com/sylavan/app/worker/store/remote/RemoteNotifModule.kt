package com.sylavan.app.worker.store.remote

import com.sylavan.app.model.NotifModel
import com.sylavan.app.model.NotifSettingModel

/**
 * Notification Module Interface
 */
interface RemoteNotifModule {

    /**
     * Get notifications list
     */
    fun getNotifs(
            begin: Int,
            callback: RemoteCallback<List<NotifModel>>
    )

    /**
     * Get unread notification count
     */

    fun getUnreadNotificationCount(callback: RemoteCallback<Int>)

    /**
     * Read notification
     */
    fun readNotif(
            notifId: Int,
            callback: RemoteCallback<NotifModel>
    )

    /**
     * Get notification settings
     */
    fun getNotifSettings(
            callback: RemoteCallback<List<NotifSettingModel>>
    )

    /**
     * Set notification settings
     */
    fun postNotifSettings(
            pairs: List<Pair<String, Boolean>>,
            callback: RemoteCallback<List<NotifSettingModel>>
    )

}
