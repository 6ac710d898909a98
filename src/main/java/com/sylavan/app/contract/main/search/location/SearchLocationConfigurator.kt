/*
 * Wires a search-location screen into a cycle: the activity sends to the interactor, the
 * interactor to the presenter, and the presenter back to the activity.
 */
package com.sylavan.app.contract.main.search.location

import com.sylavan.app.ui.activity.search.SearchLocationActivity

object SearchLocationConfigurator {

    fun configure(view: SearchLocationActivity) {
        val presenter = SearchLocationPresenter()
        presenter.output = view
        val interactor = SearchLocationInteractor()
        interactor.output = presenter
        view.output = interactor
    }

}
