/*
 * Turns interactor responses into display models and passes them to the view output, building
 * typed errors when a request fails. Each failure path picks its own error domain: ORGA for the
 * organization, ORGA_EVENTS for events, and ORGA_FOLLOW or ORGA_UNFOLLOW depending on the
 * requested action. Event dates become a relative label chosen from how far the event's begin and
 * end lie from the current time.
 */
package com.sylavan.app.contract.orga

import android.content.res.Resources

import com.sylavan.app.R
import com.sylavan.app.model.EventModel
import com.sylavan.app.model.OrgaModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.date.ComparableDate
import com.sylavan.app.tools.date.DateUtils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

/**
 * A presenter that converts response models to display models used by a view.
 */
class OrgaPresenter(private val resources: Resources = Injector.resources) : OrgaContract.Presenter() {

    /**
     * The error path is chosen by the absence of an orga, not by whether errorType is set.
     */
    override fun presentOrga(response: OrgaContract.OrgaResponse) {
        val orga = response.orga?.toDisplay()
        val errorType = response.errorType
        if (orga != null) {
            output.showOrga(orga)
        } else {
            output.showOrgaError(Error.build(domain = ErrorDomain.ORGA, type = errorType))
        }
    }

    override fun presentEvent(response: OrgaContract.EventResponse) {
        val events = response.events.map { it.toDisplay() }
        val hasMore = response.hasMore
        val count = response.count
        // The first page goes to showEvents. presentMoreEvent builds the same display data but
        // sends it to showMoreEvents so the view can append.
        output.showEvents(OrgaContract.DisplayEvents(events, hasMore, count))
    }

    override fun presentMoreEvent(response: OrgaContract.EventResponse) {
        val events = response.events.map { it.toDisplay() }
        val hasMore = response.hasMore
        val count = response.count
        output.showMoreEvents(OrgaContract.DisplayEvents(events, hasMore, count))
    }

    override fun presentEventsError(error: ErrorType) {
        output.showEventError(Error.build(domain = ErrorDomain.ORGA_EVENTS, type = error))
    }

    override fun presentFollowError(error: OrgaContract.FollowError) {
        val follow = error.follow
        val errorType = error.error
        // A failed follow request (follow true) builds an ORGA_FOLLOW error, and a failed unfollow
        // builds ORGA_UNFOLLOW.
        output.showFollowError(Error.build(domain = if (follow) ErrorDomain.ORGA_FOLLOW else ErrorDomain.ORGA_UNFOLLOW, type = errorType))
    }

    /**
     * Converts a [OrgaModel] into [OrgaContract.DisplayOrga] for the view.
     */
    private fun OrgaModel.toDisplay() =
        OrgaContract.DisplayOrga(
            name = name,
            desc = desc,
            imageUrl = imageCoverUrl,
            type = type,
            followed = following,
            isPublic = isPublic)

    /**
     * Converts a [EventModel] into [OrgaContract.DisplayEvent] for the view.
     */
    private fun EventModel.toDisplay() =
            OrgaContract.DisplayEvent(
                    id = id,
                    type = type,
                    name = name,
                    typeColor = typeId.let { Utils.getColorForType(typeId = it) },
                    date = when {
                        // The end is checked first so a finished event reads as done. Only an
                        // event whose begin is past but whose end is not gets the "now" label.
                        DateUtils.hasPast(end) ->
                            resources.getString(R.string.homeEventDone)

                        DateUtils.hasPast(begin) ->
                            resources.getString(R.string.homeEventNow)

                        else -> {
                            // Compares the current time with the begin time. The days and hours
                            // fields read from it choose the label below.
                            val date = ComparableDate(System.currentTimeMillis(), begin)
                            val days = date[ComparableDate.Field.DAYS]
                            val hours = date[ComparableDate.Field.HOURS]
                            when {
                                // A start under an hour away on the same day shows only minutes.
                                days == 0L && hours < 1L ->
                                    resources.getString(R.string.homeEventHour, date.getAsString(ComparableDate.Field.MINUTES))

                                // Between one hour and one day away shows hours and minutes. For
                                // example, 2 h 30 min gives days 0 and hours 2, which picks this
                                // branch.
                                days < 1L ->
                                    resources.getString(R.string.homeEventHours, date.getAsString(ComparableDate.Field.HOURS), date.getAsString(ComparableDate.Field.MINUTES))

                                // Checked before days == 1, so a start on the next calendar day
                                // shows the tomorrow label even if it is more than 24 hours away.
                                DateUtils.isTomorrow(begin) ->
                                    resources.getString(R.string.homeEventTomorrow)

                                // Only reached when days is 1 and the begin is not tomorrow.
                                // Everything further off shows the day and month of the begin.
                                days == 1L ->
                                    resources.getString(R.string.homeEventTwoDays)

                                else ->
                                    DateUtils.getDayMonth(begin)
                            }
                        }
                    },
                    place = place.simpleName,
                    imageUrl = imageUrl)
}
