/*
 * Sends a message to an event attendee through NetworkingWorker, rejecting blank text first, and
 * supplies the current user's name and picture; each outcome reaches the presenter through output.
 */
package com.sylavan.app.contract.networking.contact

import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.NetworkingWorker
import com.sylavan.app.worker.UserWorker

class ContactAttendeeInteractor : ContactAttendeeContract.Interactor() {
    override fun getUserName() = UserWorker.getCurrentUser()?.let {
        // Blank name parts are dropped so no stray space appears: first "Ana" and last "" give
        // "Ana", and no user gives "".
        listOfNotNull(
                it.firstName.takeIf { it.isNotBlank() },
                it.lastName.takeIf { it.isNotBlank() }
        ).joinToString(" ")
    } ?: ""

    override fun getUserImageUrl() = UserWorker.getCurrentUser()?.picture ?: ""

    override fun contact(request: ContactAttendeeContract.ContactRequest) {
        val eventId = request.eventId
        val attendeeId = request.attendeeId
        val message = request.message

        if (message.isNotBlank()) {
            NetworkingWorker.contactAttendee(eventId = eventId, attendeeId = attendeeId, message = message,
                    onSuccess = { output.presentContactSuccess() },
                    onFailure = { type -> output.presentContactError(type) })
        } else {
            // A blank message never reaches the network and is reported as FIELD_REQUIRED.
            output.presentContactError(ErrorType.FIELD_REQUIRED)
        }
    }
}
