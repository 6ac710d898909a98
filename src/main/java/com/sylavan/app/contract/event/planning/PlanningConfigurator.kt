/*
 * Wires a cycle: the activity calls the interactor, the interactor reports to the presenter, and
 * the presenter renders back to the activity.
 */
package com.sylavan.app.contract.event.planning

import com.sylavan.app.ui.activity.event.EventPlanningActivity

object PlanningConfigurator {
    fun configure(view: EventPlanningActivity) {
        val presenter = PlanningPresenter()
        presenter.output = view

        val interactor = PlanningInteractor()
        interactor.output = presenter

        view.output = interactor
    }
}
