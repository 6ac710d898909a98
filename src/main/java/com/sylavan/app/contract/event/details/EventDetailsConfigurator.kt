/*
 * Wires an event-details fragment into a loop: presenter outputs to the fragment, interactor to
 * the presenter, and the fragment's output becomes the interactor.
 */
package com.sylavan.app.contract.event.details

import com.sylavan.app.ui.fragment.event.EventDetailsFragment

object EventDetailsConfigurator {

    fun configure(view: EventDetailsFragment) {
        val presenter = EventDetailsPresenter()
        presenter.output = view
        val interactor = EventDetailsInteractor()
        interactor.output = presenter
        view.output = interactor
    }

}
