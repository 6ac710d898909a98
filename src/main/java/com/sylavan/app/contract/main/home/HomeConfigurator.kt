/*
 * Wires the home screen in a loop: the fragment sends to the interactor, the interactor to the
 * presenter, and the presenter back to the fragment.
 */
package com.sylavan.app.contract.main.home

import com.sylavan.app.ui.fragment.main.HomeFragment

object HomeConfigurator {
    fun configure(view: HomeFragment) {
        val presenter = HomePresenter()
        presenter.output = view
        
        val interactor = HomeInteractor()
        interactor.output = presenter
        
        view.output = interactor
    }
}
