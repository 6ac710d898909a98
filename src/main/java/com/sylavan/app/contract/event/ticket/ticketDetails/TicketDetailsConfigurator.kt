/*
 * Wires the ticket details scene into a loop: the activity sends requests to the interactor, the
 * interactor reports to the presenter, and the presenter drives the activity.
 */
package com.sylavan.app.contract.event.ticket.ticketDetails

import com.sylavan.app.ui.activity.ticket.TicketDetailsActivity

/**
 * Class that configures the ticket details scene
 */

object TicketDetailsConfigurator {

    fun configure(view: TicketDetailsActivity) {
        val presenter = TicketDetailsPresenter()
        presenter.output = view
        val interactor = TicketDetailsInteractor()
        interactor.output = presenter
        view.output = interactor
    }
}
