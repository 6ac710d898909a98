/*
 * Wires the ticket screen into a loop: the fragment calls the interactor, the interactor feeds the
 * presenter, and the presenter calls back into the fragment.
 */
package com.sylavan.app.contract.event.ticket

import com.sylavan.app.ui.fragment.event.EventTicketsFragment

object TicketConfigurator {

    // MARK: -(CONFIGURE) Connect components contract
    fun configure(view: EventTicketsFragment) {
        val presenter = TicketPresenter()
        presenter.output = view
        val interactor = TicketInteractor()
        interactor.output = presenter
        view.output = interactor

    }
}
