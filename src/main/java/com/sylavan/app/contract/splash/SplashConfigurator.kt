/*
 * Wires one splash screen into a cycle: the view calls the interactor, which feeds a new presenter
 * that calls back to the view.
 */
package com.sylavan.app.contract.splash

import com.sylavan.app.ui.activity.start.SplashActivity

object SplashConfigurator {

    fun configure(view: SplashActivity) {
        val presenter = SplashPresenter()
        presenter.output = view

        val interactor = SplashInteractor()
        interactor.output = presenter

        view.output = interactor
    }
}
