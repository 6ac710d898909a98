/*
 * Wires the planning screen into a loop: the fragment calls the interactor, which reports to the
 * presenter, which updates the fragment.
 */
package com.sylavan.app.contract.event.userplanning

import com.sylavan.app.ui.fragment.event.EventPlanningFragment

/**
 * Connects the View, Interactor and Presenter together
 */

object MyPlanningConfigurator {

    fun configure(view: EventPlanningFragment) {
        val presenter = MyPlanningPresenter()
        presenter.output = view
        val interactor = MyPlanningInteractor()
        interactor.output = presenter
        view.output = interactor
    }

}
