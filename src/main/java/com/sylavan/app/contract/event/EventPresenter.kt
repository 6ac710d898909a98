/*
 * Turns interactor responses into display values for the view. Resource ids become strings, the
 * event model becomes a flat DisplayEvent, and error types are wrapped in the EVENT domain. It
 * keeps no state besides the injected Resources, so each call maps one response to one view call.
 */
package com.sylavan.app.contract.event

import android.content.res.Resources
import com.sylavan.app.R
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.date.DateUtils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

class EventPresenter(
        private val resources: Resources = Injector.resources
) : EventContract.Presenter() {

    override fun presentPager(response: List<EventContract.PagerResponse>) {
        // Titles are resolved here, so the view gets ready strings, and each fragment class stays
        // paired with its title in the same order.
        val pages = response.map { EventContract.DisplayPage(resources.getString(it.titleResource), it.fragmentClass) }
        output.showPager(pages)
    }

    override fun presentEvent(response: EventContract.EventResponse) {
        val eventModel = response.event
        val eventPlaceModel = response.event.place
        val displayEventPlace = EventContract.DisplayEventPlace(eventPlaceModel.name, eventPlaceModel.streets, eventPlaceModel.fullCity)
        // The description is trimmed, begin and end are combined into one date text, and the color
        // is derived from typeId.
        val displayEvent = EventContract.DisplayEvent(eventModel.name, eventModel.imageUrl, Utils.getColorForType(typeId = eventModel.typeId),
                eventModel.desc.trim(), displayEventPlace, DateUtils.getFullEventDate(eventModel.begin, eventModel.end),
                eventModel.orgaId, eventModel.orgaName, eventModel.orgaImageProfileUrl, eventModel.minTicketAmount,
                eventModel.isTicketingOpen, eventModel.url, eventModel.widgetUrl, eventModel.hasWorkshops)
        output.showEvent(displayEvent)
    }

    override fun presentEventPictures(response: EventContract.EventPictureResponse) {
        val pictures = response.pictures
        output.showEventPictures(pictures)
    }

    override fun presentBlockingError(error: ErrorType) {
        // Both error paths build the same Error, and only the view method, blocking or not,
        // differs.
        output.showBlockingError(Error.build(ErrorDomain.EVENT, error))
    }

    override fun presentError(error: ErrorType) {
        output.showError(Error.build(ErrorDomain.EVENT, error))
    }

    override fun presentAfterBank(response: EventContract.AfterBankResponse) {
        // Moderation selects a moderation-specific title and message, otherwise a thank-you title
        // with a success message is shown.
        if (response.hasModeration) {
            output.showAfterBankMessage(R.string.eventWidgetAfterBanksuccessWithModerationTitle, R.string.eventWidgetAfterBanksuccessWithModerationMessage)
        } else {
            output.showAfterBankMessage(R.string.thank, R.string.eventWidgetAfterBankSuccess)
        }
    }
}
