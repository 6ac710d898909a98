/*
 * Stores notifications in Realm, turning NotifModel objects into RealmNotif rows and back, and
 * trims the store to the newest MAX_NOTIF_COUNT by date. Writes upsert inside executeTransaction
 * on the held Realm. notifs and getNotif read from that Realm directly and return newly built
 * models.
 */
package com.sylavan.app.worker.store.local.realm

import com.sylavan.app.model.NotifModel
import com.sylavan.app.worker.store.local.LocalNotifModule
import com.sylavan.app.worker.store.local.realm.model.RealmNotif
import io.realm.Realm
import io.realm.Sort

class RealmLocalNotifModule(val realm: Realm = Realm.getDefaultInstance()) : LocalNotifModule {
    companion object {
        /**
         * Upper bound on how many notifications are kept after clean().
         */
        const val MAX_NOTIF_COUNT = 10
    }

    private fun notifQuery(realm: Realm = this.realm) = realm.where(RealmNotif::class.java)

    override fun addNotifs(notifs: List<NotifModel>) {
        realm.executeTransaction { realm -> realm.copyToRealmOrUpdate(notifs.toRealm()) }
    }

    override fun addNotif(notif: NotifModel) {
        realm.executeTransaction { realm -> realm.copyToRealmOrUpdate(notif.toRealm()) }
    }

    override val notifs: List<NotifModel> get() {
        // No sort is applied here, so callers cannot count on date order.
        return notifQuery().findAll().fromRealm()
    }

    override fun getNotif(notifId: Int) = notifQuery().equalTo(RealmNotif.ID, notifId).findFirst()?.fromRealm()

    override fun clean() {
        // Keeps only the most recent notifications
        realm.executeTransaction { realm ->
            val results = notifQuery(realm).findAllSorted(RealmNotif.DATE, Sort.DESCENDING)
            // Sorted newest first, so indices 0 to 9 are kept and each pass deletes the entry at
            // index 10 until ten or fewer remain; for example, 13 stored notifications take three
            // passes, which remove the three oldest.
            while (results.size > MAX_NOTIF_COUNT) {
                results[MAX_NOTIF_COUNT]?.deleteFromRealm()
            }

        }
    }

    override fun drop() {
        // Deletes every notification, whereas clean() keeps the newest ten.
        realm.executeTransaction { realm -> realm.where(RealmNotif::class.java).findAll().deleteAllFromRealm() }
    }

    private fun NotifModel.toRealm(): RealmNotif {
        val notif = RealmNotif()
        notif.id = id
        notif.message = message
        notif.type = type
        notif.date = date
        notif.isRead = isRead
        notif.eventId = eventId
        notif.orgaId = orgaId
        notif.userId = userId
        return notif
    }

    private fun Collection<NotifModel>.toRealm() = this.map { it.toRealm() }

    private fun RealmNotif.fromRealm(): NotifModel {
        val model = NotifModel()
        model.id = id
        model.message = message
        model.type = type
        model.date = date
        model.isRead = isRead
        model.eventId = eventId
        model.orgaId = orgaId
        model.userId = userId
        return model
    }

    private fun Collection<RealmNotif>.fromRealm() = this.map { it.fromRealm() }

}
