/*
 * Turns interactor responses into view calls. Each status maps to exactly one screen method.
 * Errors are wrapped with Error.build under a networking error domain. Attendee models become
 * display objects, with a placeholder string for a blank description.
 */
package com.sylavan.app.contract.event.networking

import android.content.res.Resources
import com.sylavan.app.R
import com.sylavan.app.model.AttendeeModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

class NetworkingPresenter(val resources: Resources = Injector.resources) : NetworkingContract.Presenter() {

    override fun presentStatus(response: NetworkingContract.StatusResponse) {
        val status = response.status
        when (status) {
            NetworkingContract.Status.EXPLANATION -> output.showExplanation()
            NetworkingContract.Status.INCOMPLETE -> output.showIncompleteProfile()
            NetworkingContract.Status.DISABLED -> output.showDisabled()
            NetworkingContract.Status.LIST -> output.showList()
        }
    }

    /**
     * Status errors also reach the view through showAttendeesError but carry the
     * NETWORKING_PROFILE domain, so they can be told apart from attendee-list errors.
     */
    override fun presentStatusError(error: ErrorType) {
        output.showAttendeesError(Error.build(ErrorDomain.NETWORKING_PROFILE, error))
    }

    override fun presentProfile(response: NetworkingContract.ProfileResponse) {
        val profile = response.attendee
        output.showProfile(profile.toDisplay())
    }

    override fun presentAttendees(response: NetworkingContract.AttendeesResponse) {
        val attendees = response.attendees.toDisplay()
        output.showAttendees(attendees)
    }

    override fun presentAttendeesError(error: ErrorType) {
        output.showAttendeesError(Error.build(ErrorDomain.NETWORKING_ATTENDEES, error))
    }

    /**
     * The last argument keeps only the non-blank fields, in order. For example, firstName "Ana",
     * lastName "Ruiz", job "", company "Acme", jobArea " " and country "Spain" give ["Ana",
     * "Ruiz", "Acme", "Spain"].
     */
    private fun AttendeeModel.toDisplay() = NetworkingContract.DisplayAttendee(
        id,
        displayName,
        lastName,
        desc = if (desc.isNotBlank()) desc else resources.getString(R.string.notSpecified),
        country,
        jobArea,
        approached,
        imageUrl,
        listOf(firstName, lastName, job, company, jobArea, country)
            .filter { it.isNotBlank() }
    )

    /**
     * Each model is converted first and then sorted ascending by sortFilter, so the order depends
     * on the converted display values and not on the raw models.
     */
    private fun Collection<AttendeeModel>.toDisplay() = map { it.toDisplay() }.sortedBy { it.sortFilter }

}
