/*
 * Links view to interactor, interactor to presenter and presenter back to view, forming the event
 * screen's cycle.
 */
package com.sylavan.app.contract.event

import com.sylavan.app.ui.activity.event.EventActivity

object EventConfigurator {
    fun configure(view: EventActivity) {
        val presenter = EventPresenter()
        presenter.output = view

        val interactor = EventInteractor()
        interactor.output = presenter

        view.output = interactor
    }
}
