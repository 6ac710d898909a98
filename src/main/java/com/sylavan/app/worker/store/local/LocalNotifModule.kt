/*
 * Local notif contract: a read-only list, nullable lookup by id, and single or bulk insertion.
 */
package com.sylavan.app.worker.store.local

import com.sylavan.app.model.NotifModel

interface LocalNotifModule : LocalModule {
    val notifs: List<NotifModel>
    fun getNotif(notifId: Int): NotifModel?
    fun addNotif(notif: NotifModel)
    fun addNotifs(notifs: List<NotifModel>)
}
