/*
 * Local attendee store scoped by event id: each add, list and lookup takes that id, and single
 * lookup is nullable.
 */
package com.sylavan.app.worker.store.local

import com.sylavan.app.model.AttendeeModel

interface LocalNetworkingModule : LocalModule {
    fun addAttendee(eventId: Int, attendee: AttendeeModel)
    fun addAttendees(eventId: Int, attendees: List<AttendeeModel>)
    fun getAttendees(eventId: Int): List<AttendeeModel>
    fun getAttendee(eventId: Int, attendeeId: Int): AttendeeModel?
}
