/*
 * Satisfies the networking module without storing anything: adds are ignored, getAttendees returns
 * an empty list, getAttendee returns null, and clean and drop do nothing.
 */
package com.sylavan.app.worker.store.local.dummy

import com.sylavan.app.model.AttendeeModel
import com.sylavan.app.worker.store.local.LocalNetworkingModule

class DummyLocalNetworkingModule : LocalNetworkingModule {
    override fun addAttendees(eventId: Int, attendees: List<AttendeeModel>) {
    }

    override fun getAttendees(eventId: Int): List<AttendeeModel> {
        return emptyList()
    }

    override fun addAttendee(eventId: Int, attendee: AttendeeModel) {
    }

    override fun getAttendee(eventId: Int, attendeeId: Int): AttendeeModel? {
        return null
    }

    override fun clean() {
    }

    override fun drop() {
    }
}
