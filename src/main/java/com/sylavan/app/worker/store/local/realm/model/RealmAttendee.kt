/*
 * Realm schema for an event attendee, keyed by id. eventId is indexed to speed up equality queries
 * per event, and the companion holds field-name strings for building queries.
 */
package com.sylavan.app.worker.store.local.realm.model

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey

open class RealmAttendee : RealmObject() {

    //Fields
    @PrimaryKey
    var id: Int = 0

    @Index
    var eventId: Int = 0

    var firstName: String = ""

    var lastName: String = ""

    var country: String = ""

    var job: String = ""

    var company: String = ""

    var jobArea: String = ""

    var approached: Boolean = false

    var completed: Boolean = false

    var activated: Boolean = false

    var pictureUrl: String = ""

    companion object {
        val ID = "id"
        val EVENT_ID = "eventId"
    }
}
