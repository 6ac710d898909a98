/*
 * Wires one sign-up chain for a fragment: view sends to interactor, interactor to presenter, and
 * presenter back to view.
 */
package com.sylavan.app.contract.auth.signup

import com.sylavan.app.ui.fragment.auth.SignUpFragment

object SignUpConfigurator {
    fun configure(view: SignUpFragment) {
        val presenter = SignUpPresenter()
        presenter.output = view
        val interactor = SignUpInteractor()
        interactor.output = presenter
        view.output = interactor
    }
}
