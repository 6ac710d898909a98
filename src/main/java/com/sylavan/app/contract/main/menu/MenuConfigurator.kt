/*
 * Wires a menu fragment into a loop: fragment to interactor, interactor to presenter, presenter
 * back to fragment.
 */
package com.sylavan.app.contract.main.menu

import com.sylavan.app.ui.fragment.main.MenuFragment

object MenuConfigurator {

    fun configure(view: MenuFragment) {
        val presenter = MenuPresenter()
        presenter.output = view

        val interactor = MenuInteractor()
        interactor.output = presenter

        view.output = interactor
    }
}
