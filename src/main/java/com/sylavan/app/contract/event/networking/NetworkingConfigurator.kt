/*
 * Wires the networking fragment into a loop: presenter outputs to the fragment, interactor to the
 * presenter, and the fragment's output becomes the interactor.
 */
package com.sylavan.app.contract.event.networking

import com.sylavan.app.ui.fragment.event.EventNetworkingFragment

object NetworkingConfigurator {

    fun configure(view: EventNetworkingFragment) {
        val presenter = NetworkingPresenter()
        presenter.output = view
        val interactor = NetworkingInteractor()
        interactor.output = presenter
        view.output = interactor
    }

}
