/*
 * Wires a notification fragment into a loop: fragment to interactor, interactor to presenter,
 * presenter back to the fragment.
 */
package com.sylavan.app.contract.main.notif

import com.sylavan.app.ui.fragment.main.NotifFragment

object NotifConfigurator {

    fun configure(view: NotifFragment) {
        val presenter = NotifPresenter()
        presenter.output = view

        val interactor = NotifInteractor()
        interactor.output = presenter

        view.output = interactor
    }
}
