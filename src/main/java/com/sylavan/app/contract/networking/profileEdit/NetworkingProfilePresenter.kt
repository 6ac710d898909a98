/*
 * Turns interactor results into view calls. A profile is copied field by field into
 * DisplayProfile. A save response with no errors becomes presentSaveSuccess. Otherwise each (tag,
 * ErrorType) pair becomes a (tag, Error) pair in the same order, so the view can attach each
 * message to the field named by its tag.
 */
package com.sylavan.app.contract.networking.profileEdit

import android.content.res.Resources

import com.sylavan.app.model.AttendeeModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain

class NetworkingProfilePresenter(val resources: Resources = Injector.resources) : NetworkingProfileContract.Presenter() {

    override fun presentProfile(response: NetworkingProfileContract.ProfileResponse) {
        output.showProfile(displayProfile = toDisplay(profile = response.profile))
    }

    override fun presentSaveResponse(response: NetworkingProfileContract.SaveResponse) {
        if (response.errors.isEmpty()) output.presentSaveSuccess()
        else {
            val errors = mutableListOf<Pair<NetworkingProfileContract.TagError, Error>>()
            response.errors.forEach {
                // Every error gets the NETWORKING_UPDATE_PROFILE domain, including the API
                // failure, and duplicates are kept.
                errors.add(Pair(it.first, Error.build(domain = ErrorDomain.NETWORKING_UPDATE_PROFILE, type = it.second)))
            }
            output.presentSaveError(errors = errors)
        }
    }

    private fun toDisplay(profile: AttendeeModel): NetworkingProfileContract.DisplayProfile {
        return NetworkingProfileContract.DisplayProfile(job = profile.job, company = profile.company, jobArea = profile.jobArea, country = profile.country, activated = profile.activated)
    }
}
