/*
 * Wires the location screen into a cycle: the view calls the interactor, the interactor reports to
 * the presenter, and the presenter updates the view.
 */
package com.sylavan.app.contract.location

import com.sylavan.app.ui.activity.location.LocationActivity

object LocationConfigurator {
    fun configure(view: LocationActivity) {
        val presenter = LocationPresenter()
        presenter.output = view
        
        val interactor = LocationInteractor()
        interactor.output = presenter
        
        view.output = interactor
    }
}
