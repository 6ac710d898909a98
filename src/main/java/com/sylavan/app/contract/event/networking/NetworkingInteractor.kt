/*
 * Decides which networking screen state to show for an event and loads profile and attendee data,
 * sending every result to the presenter through output. init shows the explanation until it has
 * been seen. After that, a cached profile marked activated goes straight to the list. Otherwise a
 * remote profile fetch decides between list, incomplete profile, disabled or an error.
 * onExplanationSeen must store the seen flag before re-running init, and the profile and attendee
 * loaders choose between local data and the API.
 */
package com.sylavan.app.contract.event.networking

import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.NetworkingWorker

class NetworkingInteractor : NetworkingContract.Interactor() {

    override fun init(request: NetworkingContract.Request) {
        if (NetworkingWorker.hasSeenNetworkingExplanation()) {
            val profile = NetworkingWorker.getUserProfile(request.eventId)
            // A missing cached profile counts as not activated, so a null result also falls
            // through to the remote fetch.
            if (profile?.activated ?: false) {
                output.presentStatus(NetworkingContract.StatusResponse(NetworkingContract.Status.LIST))
            } else {
                NetworkingWorker.fetchUserProfile(request.eventId,
                    onSuccess = {
                        if (it.completed) {
                            output.presentStatus(NetworkingContract.StatusResponse(NetworkingContract.Status.LIST))
                        } else {
                            output.presentStatus(NetworkingContract.StatusResponse(NetworkingContract.Status.INCOMPLETE))
                        }
                    },
                    onFailure = {
                        when (it) {
                            // NOT_FOUND means the user has no networking profile for this event,
                            // so it is shown as DISABLED rather than as an error; every other
                            // error type goes to presentStatusError.
                            ErrorType.NOT_FOUND -> output.presentStatus(NetworkingContract.StatusResponse(NetworkingContract.Status.DISABLED))
                            else -> output.presentStatusError(it)
                        }
                    })
            }
        } else {
            output.presentStatus(NetworkingContract.StatusResponse(NetworkingContract.Status.EXPLANATION))
        }
    }

    override fun onExplanationSeen(request: NetworkingContract.Request) {
        // The flag is stored before calling init; in the other order init would see it unset and
        // present EXPLANATION again.
        NetworkingWorker.setHasSeenNetworkingExplanation()
        init(request)
    }

    override fun setProfileVisible(request: NetworkingContract.Request) {
        val eventId = request.eventId
        // On success the status is switched to LIST first and then the returned profile is
        // presented, so the list screen gets the profile.
        NetworkingWorker.activateProfile(eventId, true,
            onSuccess = {
                output.presentStatus(NetworkingContract.StatusResponse(NetworkingContract.Status.LIST))
                output.presentProfile(NetworkingContract.ProfileResponse(it))
            },
            onFailure = { output.presentStatusError(it) })
    }

    override fun getProfile(request: NetworkingContract.ProfileRequest) {
        val eventId = request.eventId

        // A cached profile is presented immediately and the fetch below may present it a second
        // time. Fetch failures are ignored, so the view keeps the cached copy or shows nothing.
        NetworkingWorker.getUserProfile(eventId)?.let {
            output.presentProfile(NetworkingContract.ProfileResponse(it))
        }

        NetworkingWorker.fetchUserProfile(eventId,
            onSuccess = { output.presentProfile(NetworkingContract.ProfileResponse(it)) },
            onFailure = {  } )
    }

    override fun getAttendees(request: NetworkingContract.AttendeesRequest) {
        val eventId = request.eventId
        if (request.fromApi) {
            NetworkingWorker.fetchAttendees(eventId,
                { attendees -> output.presentAttendees(NetworkingContract.AttendeesResponse(attendees)) },
                { error -> output.presentAttendeesError(error) })
        } else {
            val attendees = NetworkingWorker.getAttendees(eventId)
            // An empty local list presents nothing, which leaves the view as it was instead of
            // replacing it with an empty list.
            if (attendees.isNotEmpty()) {
                output.presentAttendees(NetworkingContract.AttendeesResponse(attendees))
            }
        }
    }

}
