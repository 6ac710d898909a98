/*
 * Declares the event-details contract: a request holding an event id, an interactor that returns a
 * nullable EventModel for it directly, and presenter and controller roles that add no methods.
 */
package com.sylavan.app.contract.event.details

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.EventModel

class EventDetailsContract {

    data class EventRequest(val eventId: Int)

    interface Controller : BaseController {

    }

    abstract class Interactor : BaseInteractor<Presenter>() {

        abstract fun getEvent(request: EventRequest): EventModel?

    }

    abstract class Presenter : BasePresenter<Controller>() {

    }

}
