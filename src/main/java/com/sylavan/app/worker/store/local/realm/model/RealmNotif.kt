/*
 * Defines the Realm-stored record for a notification, with an indexed date and read flag for
 * queries.
 */
package com.sylavan.app.worker.store.local.realm.model

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey

open class RealmNotif : RealmObject() {

    @PrimaryKey
    var id = 0
    var message = ""
    var type = ""
    @Index
    var date = 0L
    @Index
    var isRead = false

    /**
     * Nullable, so a notification may link to any subset of event, organizer and user.
     */
    var eventId: Int? = null
    var orgaId: Int? = null
    var userId: Int? = null

    // Field names used in Realm queries
    companion object {
        val ID = "id"
        val DATE = "date"
    }
}
