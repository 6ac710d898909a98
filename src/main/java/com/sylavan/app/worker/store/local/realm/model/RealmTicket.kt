/*
 * Realm record for one ticket, keyed by its own id and tied to an event through eventId; String
 * fields start empty so they are never null.
 */
package com.sylavan.app.worker.store.local.realm.model

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey

open class RealmTicket : RealmObject() {
    @PrimaryKey
    var id: Int = 0

    /**
     * The index speeds up fetching all tickets for one event.
     */
    @Index
    var eventId: Int = 0

    var firstName: String
    var lastName: String

    /**
     * The flag is stored on the row, and IS_DELETED lets queries filter on it.
     */
    var isDeleted: Boolean = false
    var amount: Double = 0.0

    var ticketSent: Boolean = false
    var type: String
    var token: String
    var section: String
    var row: String
    var seat: String

    init {
        firstName = ""
        lastName = ""
        type = ""
        token = ""
        section = ""
        row = ""
        seat = ""
    }

    // Field names for Realm queries
    companion object {
        val ID = "id"
        val EVENT_ID = "eventId"
        val IS_DELETED = "isDeleted"
    }
}
