/*
 * Wires the fragment, a new interactor and a new presenter into a loop: view to interactor,
 * interactor to presenter, presenter back to view.
 */
package com.sylavan.app.contract.main.search

import com.sylavan.app.ui.fragment.main.SearchFragment

object SearchConfigurator {

    fun configure(view: SearchFragment) {
        val presenter = SearchPresenter()
        presenter.output = view

        val interactor = SearchInteractor()
        interactor.output = presenter

        view.output = interactor
    }
}
