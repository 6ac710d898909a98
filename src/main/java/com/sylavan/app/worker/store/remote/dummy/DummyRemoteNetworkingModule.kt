/*
 * Implements RemoteNetworkingModule in the dummy package. It covers the networking profile calls,
 * the attendee list, networking activation and contacting an attendee, and each call takes a
 * RemoteCallback typed to AttendeeModel or a list of them.
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.model.AttendeeModel
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteNetworkingModule

class DummyRemoteNetworkingModule : RemoteNetworkingModule {

    override fun getNetworkingProfile(
        eventId: Int, userId: Int, callback: RemoteCallback<AttendeeModel>
    ) {

    }

    override fun updateNetworkingProfile(
        eventId: Int,
        userId: Int,
        job: String,
        company: String,
        jobArea: String,
        country: String,
        callback: RemoteCallback<AttendeeModel>
    ) {

    }

    override fun getAttendees(
        begin: Int, eventId: Int, callback: RemoteCallback<List<AttendeeModel>>
    ) {

    }

    override fun activateNetworking(
        eventId: Int, userId: Int, activate: Boolean, callback: RemoteCallback<AttendeeModel>
    ) {

    }

    override fun contactAttendee(
        eventId: Int, attendeeId: Int, content: String, callback: RemoteCallback<AttendeeModel>
    ) {

    }

}
