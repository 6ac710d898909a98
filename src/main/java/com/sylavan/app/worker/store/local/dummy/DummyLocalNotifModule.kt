/*
 * Keeps notifications in memory, one per id. A newer add for the same id replaces the older entry
 * and moves it to the end, and clean caps the list's length.
 */
package com.sylavan.app.worker.store.local.dummy

import com.sylavan.app.model.NotifModel
import com.sylavan.app.worker.store.local.LocalNotifModule

class DummyLocalNotifModule : LocalNotifModule {
    override var notifs = arrayListOf<NotifModel>()

    override fun addNotifs(notifs: List<NotifModel>) {
        notifs.forEach {
            addNotif(it)
        }
    }

    override fun addNotif(notif: NotifModel) {
        notifs.firstOrNull {
            it.id == notif.id
        }?.run {
            notifs.remove(this)
        }
        notifs.add(notif)
    }

    override fun getNotif(notifId: Int): NotifModel? {
        return notifs.firstOrNull {
            it.id == notifId
        }
    }

    /**
     * Lists of ten or fewer are left alone. Otherwise pos counts kept items and removal starts
     * once it reaches 11, so the first eleven stay; for example, 15 entries leave 11.
     */
    override fun clean() {
        if(notifs.size > 10) {
            var pos = 0
            notifs.listIterator().run {
                while(hasNext()) {
                    next()
                    if(pos > 10) {
                        remove()
                    } else {
                        pos++
                    }
                }
            }
        }
    }

    override fun drop() {
        notifs = arrayListOf()
    }
}
