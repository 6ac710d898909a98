package com.sylavan.app.worker.store.remote

import com.sylavan.app.model.AttendeeModel

/**
 * Remote Networking Module Interface
 */
interface RemoteNetworkingModule {

    /**
     * Activate Networking
     */
    fun activateNetworking(
        eventId: Int,
        userId: Int,
        activate: Boolean,
        callback: RemoteCallback<AttendeeModel>
    )

    /**
     * Contact Attendee
     */
    fun contactAttendee(
        eventId: Int,
        attendeeId: Int,
        content: String,
        callback: RemoteCallback<AttendeeModel>
    )

    /**
     * Get Event Attendees
     */
    fun getAttendees(
            begin: Int,
            eventId: Int,
            callback: RemoteCallback<List<AttendeeModel>>
    )

    /**
     * Get Attendee Profile
     */
    fun getNetworkingProfile(
            eventId: Int,
            userId: Int,
            callback: RemoteCallback<AttendeeModel>
    )

    /**
     * Update Attendee Profile
     */
    fun updateNetworkingProfile(
            eventId: Int,
            userId: Int,
            job: String,
            company: String,
            jobArea: String,
            country: String,
            callback: RemoteCallback<AttendeeModel>
    )

}
