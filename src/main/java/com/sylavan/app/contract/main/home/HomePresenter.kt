/*
 * Maps home sections, the user and errors into display models for the view output, filling in
 * titles, colours and date labels from Android resources. presentSections converts each event or
 * category section through the private toDisplay extensions. Each event's date label comes from
 * dateText, which compares the event's begin and end with the current clock. Resources come from
 * the constructor and default to Injector.resources.
 */
package com.sylavan.app.contract.main.home

import android.content.res.Resources
import com.sylavan.app.R
import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.EventModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.date.ComparableDate
import com.sylavan.app.tools.date.DateUtils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

class HomePresenter(private val resources: Resources = Injector.resources) : HomeContract.Presenter() {

    /**
     * Items keep their order. Once none is loading, the pull-to-refresh is stopped.
     */
    override fun presentSections(response: HomeContract.SectionResponse) {
        // Items of any other type are dropped, so the shown list can be shorter than
        // response.items.
        val displayItems = response.items.mapNotNull { item ->
            when (item) {
                is HomeContract.EventItem -> item.toDisplay()
                is HomeContract.CatItem -> item.toDisplay()
                else -> null
            }
        }
        output.showSections(displayItems)
        // This tests the raw items, dropped ones included, so an unknown item that is still
        // loading keeps the refresh running.
        if (response.items.none { it.loading }) {
            output.stopLoading()
        }
    }

    override fun presentUser(response: HomeContract.UserResponse) {
        // A missing user shows an empty name rather than an error.
        output.showUser(HomeContract.DisplayUser(userName = response.user?.firstName ?: ""))
    }

    override fun presentError(error: ErrorType) {
        // Every error here is built in the EVENTS domain.
        output.showError(Error.build(ErrorDomain.EVENTS, error))
    }

    // The user's own events sit on the primary-coloured header, the other sections below it.
    private fun titleColor(eventType: HomeContract.EventType?): Int =
            resources.getColor(if (eventType == HomeContract.EventType.USER) R.color.white else R.color.black)

    /**
     * The section's eventType is passed down to each event, so the date badge depends on the
     * section the event is shown in, not on the event alone.
     */
    private fun HomeContract.EventItem.toDisplay() =
            HomeContract.EventDisplayItem(
                    eventType = eventType,
                    events = events.map { it.toDisplay(eventType) },
                    title = resources.getString(eventType.titleRes),
                    textColor = titleColor(eventType),
                    image = null,
                    loading = loading)

    /**
     * Category sections pass null to titleColor, so their title is always black.
     */
    private fun HomeContract.CatItem.toDisplay() =
            HomeContract.CatDisplayItem(
                    cats = cats.map { it.toDisplay() },
                    title = resources.getString(R.string.homeCatsTitle),
                    textColor = titleColor(null),
                    image = null,
                    loading = loading)

    /**
     * The category id is used as the type id for the colour lookup, the same lookup
     * CategoryPresenter makes for tag groups.
     */
    private fun CategoryModel.toDisplay() =
            HomeContract.DisplayCat(id, name, textColor = Utils.getColorForType(typeId = id))

    /**
     * The user's own events get a date badge in their type's gradient, and a QR button when they
     * hold tickets.
     */
    private fun EventModel.toDisplay(eventType: HomeContract.EventType) =
            HomeContract.DisplayEvent(
                    id = id,
                    imageUrl = imageUrl,
                    name = name,
                    nameColor = resources.getColor(R.color.black),
                    showQR = ticketCount > 0,
                    type = type,
                    typeColor = Utils.getColorForType(typeId = typeId),
                    date = dateText(),
                    dateBackground = if (eventType == HomeContract.EventType.USER) Utils.getBackgroundForType(typeId) else null,
                    ticketCount = ticketCount,
                    place = place.simpleName,
                    orgaId = orgaId,
                    orgaName = orgaName,
                    orgaImageUrl = orgaImageProfileUrl)

    /**
     * End is checked before begin. A past end reads as done, a past begin with an end still ahead
     * reads as now, and only a begin still ahead gets a countdown.
     */
    private fun EventModel.dateText(): String = when {
        DateUtils.hasPast(end) -> resources.getString(R.string.homeEventDone)
        DateUtils.hasPast(begin) -> resources.getString(R.string.homeEventNow)
        else -> {
            // Counts from the current time to begin. For example, 30 minutes ahead gives DAYS 0,
            // HOURS 0 and MINUTES 30, so the one-hour label shows 30.
            val date = ComparableDate(System.currentTimeMillis(), begin)
            val days = date[ComparableDate.Field.DAYS]
            val hours = date[ComparableDate.Field.HOURS]
            when {
                days == 0L && hours < 1L -> resources.getString(R.string.homeEventHour, date.getAsString(ComparableDate.Field.MINUTES))
                // For example, 5 h 20 min ahead gives DAYS 0 and HOURS 5, so the hours label gets
                // 5 and 20.
                days < 1L -> resources.getString(R.string.homeEventHours, date.getAsString(ComparableDate.Field.HOURS), date.getAsString(ComparableDate.Field.MINUTES))
                // This is reached only when a full day or more remains. A begin that falls
                // tomorrow but is under 24 hours away has already taken the hours label above.
                DateUtils.isTomorrow(begin) -> resources.getString(R.string.homeEventTomorrow)
                // A begin one to two days ahead that isTomorrow rejects gets the two-days label.
                // Two days or more shows the day and month.
                days == 1L -> resources.getString(R.string.homeEventTwoDays)
                else -> DateUtils.getDayMonth(begin)
            }
        }
    }
}
