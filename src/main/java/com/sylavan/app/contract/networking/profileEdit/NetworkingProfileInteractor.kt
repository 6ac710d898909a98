/*
 * Loads an attendee's networking profile for an event and saves edits to it, reporting every
 * outcome to the presenter. Saving an activated profile first checks four text fields and collects
 * (field tag, ErrorType) pairs. Any failed check is reported without a network call; otherwise
 * NetworkingWorker edits the profile. A profile that is not activated is deactivated instead
 * through activateProfile with false. In every save branch an empty error list means success.
 */
package com.sylavan.app.contract.networking.profileEdit

import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.NetworkingWorker

class NetworkingProfileInteractor : NetworkingProfileContract.Interactor() {

    override fun getProfile(request: NetworkingProfileContract.ProfileRequest) {
        // getUserProfile returns its result directly, and a null result presents nothing, so the
        // view keeps whatever it already shows.
        NetworkingWorker.getUserProfile(eventId = request.eventId)?.let { output.presentProfile(NetworkingProfileContract.ProfileResponse(profile = it)) }
    }

    override fun saveProfile(request: NetworkingProfileContract.SaveRequest) {
        // The callbacks capture this same list. It is still empty when the worker succeeds, and on
        // failure the API error becomes its only entry.
        val error = mutableListOf<Pair<NetworkingProfileContract.TagError, ErrorType>>()
        if (request.activated) {
            // isBlank treats whitespace-only text as missing. For example, job "  " and country ""
            // give two pairs, JOB and COUNTRY, and all failures are reported together.
            if (request.job.isBlank()) error.add(Pair(NetworkingProfileContract.TagError.JOB, ErrorType.FIELD_REQUIRED))
            if (request.company.isBlank()) error.add(Pair(NetworkingProfileContract.TagError.COMPANY, ErrorType.FIELD_REQUIRED))
            if (request.jobArea.isBlank()) error.add(Pair(NetworkingProfileContract.TagError.JOB_AREA, ErrorType.FIELD_REQUIRED))
            if (request.country.isBlank()) error.add(Pair(NetworkingProfileContract.TagError.COUNTRY, ErrorType.FIELD_REQUIRED))

            if (error.isNotEmpty()) output.presentSaveResponse(NetworkingProfileContract.SaveResponse(errors = error))
            else NetworkingWorker.editUserProfile(eventId = request.eventId
                    , job = request.job
                    , company = request.company
                    , country = request.country
                    , jobArea = request.jobArea
                    , onSuccess = { _ ->
                output.presentSaveResponse(NetworkingProfileContract.SaveResponse(errors = error))
            }
                    , onFailure = {
                error.add(Pair(NetworkingProfileContract.TagError.API, it))
                output.presentSaveResponse(NetworkingProfileContract.SaveResponse(errors = error))
            })
        } else NetworkingWorker.activateProfile(request.eventId, false
                , onSuccess = { _ ->
            output.presentSaveResponse(NetworkingProfileContract.SaveResponse(errors = error))
        }
                , onFailure = {
            error.add(Pair(NetworkingProfileContract.TagError.API, it))
            output.presentSaveResponse(NetworkingProfileContract.SaveResponse(errors = error))
        })
    }
}
