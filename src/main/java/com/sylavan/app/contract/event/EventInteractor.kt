/*
 * Turns an event id into presenter calls for the tabs, the event, its pictures and errors. init
 * shows the stored local event at once if there is one, then fetches a fresh copy and presents it
 * again. It rebuilds the tabs only when nothing was shown before. addToUserEvent and
 * validateAfterBank use only the stored event and present tabs and event again afterwards.
 * getPagesForEvent picks the tabs for all three paths.
 */
package com.sylavan.app.contract.event

import com.sylavan.app.R
import com.sylavan.app.model.EventModel
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.ui.fragment.event.EventDetailsFragment
import com.sylavan.app.ui.fragment.event.EventNetworkingFragment
import com.sylavan.app.ui.fragment.event.EventPlanningFragment
import com.sylavan.app.ui.fragment.event.EventTicketsFragment
import com.sylavan.app.worker.EventWorker
import com.sylavan.app.worker.PictureWorker

class EventInteractor : EventContract.Interactor() {
    override fun init(request: EventContract.Request) {
        val eventId = request.eventId
        // This is null when there is no local copy, and then nothing is shown until the fetch
        // succeeds.
        val localEvent: EventModel? = EventWorker.getEvent(eventId)
        var event: EventModel? = null
        var shown = false
        if (localEvent != null) {
            val pages = getPagesForEvent(localEvent)
            output.presentPager(pages)
            output.presentEvent(EventContract.EventResponse(localEvent))
            event = localEvent
            shown = true
        }
        // When the local copy was already shown, the fetched event updates the content but the
        // tabs built from the local copy stay as they are.
        EventWorker.fetchEvent(eventId, { fetchedEvent ->
            event = fetchedEvent
            if (!shown) {
                val pages = getPagesForEvent(fetchedEvent)
                output.presentPager(pages)
            }
            output.presentEvent(EventContract.EventResponse(fetchedEvent))
            // Pictures are fetched only after the event fetch succeeds, and an empty list or a
            // picture error presents nothing.
            PictureWorker.fetchEventPictures(eventId, { pictures ->
                if (pictures.isNotEmpty()) {
                    output.presentEventPictures(EventContract.EventPictureResponse(pictures))
                }
            }, {})
        }, { error ->
            when (error) {
                ErrorType.NOT_FOUND, ErrorType.UNAUTHORIZED -> {
                    // Always blocking, even when a cached event is shown
                    output.presentBlockingError(error)
                }
                else -> {
                    // The event was already loaded, this was just for an update
                    if (event != null) {
                        output.presentError(error)
                    } else {
                        output.presentBlockingError(error)
                    }
                }
            }
        })
    }

    override fun addToUserEvent(request: EventContract.Request) {
        val eventId = request.eventId
        val event = EventWorker.getEvent(eventId)
        if (event != null) {
            EventWorker.addEventAsUserEvent(event)
            // The event is read again after the add, so the tabs and the event come from what is
            // stored afterwards.
            val newEvent = EventWorker.getEvent(eventId)
            if (newEvent != null) {
                val pages = getPagesForEvent(newEvent)
                output.presentPager(pages)
                output.presentEvent(EventContract.EventResponse(newEvent))
            }
        }
    }

    override fun validateAfterBank(request: EventContract.AfterBankRequest) {
        val eventId = request.eventId
        val isPaymentValid = request.isPaymentValid
        val event = EventWorker.getEvent(eventId)
        // Nothing is presented when the payment is invalid or no local event exists.
        if (isPaymentValid && event != null) {
            // With moderation the event is not added, and the flag sent to the presenter chooses
            // the moderation message.
            if (event.hasModeration) {
                output.presentAfterBank(EventContract.AfterBankResponse(true))
            } else {
                EventWorker.addEventAsUserEvent(event)
                output.presentAfterBank(EventContract.AfterBankResponse(false))
            }
            val pages = getPagesForEvent(event)
            output.presentPager(pages)
            output.presentEvent(EventContract.EventResponse(event))
        }
    }

    /**
     * Details is always first, and Tickets follows only for user events. Networking and then
     * Planning need isUser plus their own flag. For example, a user event with workshops but no
     * networking gives Details, Tickets, Planning.
     */
    fun getPagesForEvent(event: EventModel): List<EventContract.PagerResponse> {
        val pages = mutableListOf<EventContract.PagerResponse>()
        pages.add(EventContract.PagerResponse(R.string.eventDetailsTitle, EventDetailsFragment::class.java))
        if (event.isUser) {
            pages.add(EventContract.PagerResponse(R.string.eventTicketsTitle, EventTicketsFragment::class.java))
            if (event.hasNetworking) {
                pages.add(EventContract.PagerResponse(R.string.eventNetworkingTitle, EventNetworkingFragment::class.java))
            }
            if (event.hasWorkshops) {
                pages.add(EventContract.PagerResponse(R.string.eventPlanningTitle, EventPlanningFragment::class.java))
            }
        }
        return pages
    }
}
