/*
 * Caches event attendees in Realm. On write, each AttendeeModel becomes a RealmAttendee row tagged
 * with the owning event id, and on read the rows are turned back into plain models. All reads and
 * writes go through the one Realm held in realm, which by default is the thread's default
 * instance, so the module belongs to the thread that created it. Writes run inside
 * executeTransaction and replace any stored row with the same primary key.
 */
package com.sylavan.app.worker.store.local.realm

import com.sylavan.app.model.AttendeeModel
import com.sylavan.app.worker.store.local.LocalNetworkingModule
import com.sylavan.app.worker.store.local.realm.model.RealmAttendee
import io.realm.Realm

class RealmLocalNetworkingModule(val realm: Realm = Realm.getDefaultInstance()) : LocalNetworkingModule {

    /**
     * Defaults to the held Realm, but the transaction lambdas pass their own instance so the query
     * runs inside that transaction.
     */
    private fun query(realm: Realm = this.realm) = realm.where(RealmAttendee::class.java)

    override fun addAttendee(eventId: Int, attendee: AttendeeModel) {
        realm.executeTransaction { realm -> realm.copyToRealmOrUpdate(attendee.toRealm(eventId)) }
    }

    override fun addAttendees(eventId: Int, attendees: List<AttendeeModel>) {
        realm.executeTransaction { realm -> realm.copyToRealmOrUpdate(attendees.toRealm(eventId)) }
    }

    override fun clean() {
    }

    override fun getAttendees(eventId: Int): List<AttendeeModel> {
        // Filters on the event id that toRealm stored, so an event with no cached attendees gives
        // an empty list.
        val attendees = query().equalTo(RealmAttendee.EVENT_ID, eventId).findAll() ?: return listOf()
        return attendees.fromRealm()
    }

    override fun getAttendee(eventId: Int, attendeeId: Int): AttendeeModel? {
        return query().equalTo(RealmAttendee.EVENT_ID, eventId).equalTo(RealmAttendee.ID, attendeeId).findFirst()?.fromRealm()
    }

    override fun drop() {
        // Removes the attendees of every event, not just one.
        realm.executeTransaction { realm -> query(realm).findAll().deleteAllFromRealm() }
    }

    private fun AttendeeModel.toRealm(eventId : Int): RealmAttendee {
        val attendee = RealmAttendee()
        attendee.id = id
        attendee.firstName = firstName
        attendee.lastName = lastName
        attendee.country = country
        attendee.job = job
        attendee.company = company
        attendee.jobArea = jobArea
        attendee.approached = approached
        attendee.completed = completed
        attendee.activated = activated
        attendee.pictureUrl = imageUrl
        attendee.eventId = eventId
        return attendee
    }

    private fun Collection<AttendeeModel>.toRealm(eventId: Int) = this.map { it.toRealm(eventId) }

    /**
     * The stored event id is not copied back, since callers already know it from the query filter.
     */
    private fun RealmAttendee.fromRealm(): AttendeeModel {
        val model = AttendeeModel()
        model.id = id
        model.firstName = firstName
        model.lastName = lastName
        model.country = country
        model.job = job
        model.company = company
        model.jobArea = jobArea
        model.approached = approached
        model.completed = completed
        model.activated = activated
        model.imageUrl = pictureUrl
        return model
    }

    private fun Collection<RealmAttendee>.fromRealm() = this.map { it.fromRealm() }
}
