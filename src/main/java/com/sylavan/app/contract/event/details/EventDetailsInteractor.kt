/*
 * Gets the requested event by passing its id to EventWorker and returns the result, which may be
 * null.
 */
package com.sylavan.app.contract.event.details

import com.sylavan.app.model.EventModel
import com.sylavan.app.worker.EventWorker

class EventDetailsInteractor : EventDetailsContract.Interactor() {

    override fun getEvent(request: EventDetailsContract.EventRequest): EventModel? {
        return EventWorker.getEvent(request.eventId)
    }

}
