/*
 * Wires a LoginFragment into a cycle: the fragment calls the interactor, the interactor reports to
 * the presenter, and the presenter reports back to the fragment.
 */
package com.sylavan.app.contract.auth.login

import com.sylavan.app.ui.fragment.auth.LoginFragment

object LoginConfigurator {

    fun configure(view: LoginFragment) {

        //        	VIEW > INTERACTOR > PRESENTER > VIEW

        val presenter = LoginPresenter()
        presenter.output = view

        val interactor = LoginInteractor()
        interactor.output = presenter

        view.output = interactor

    }
}
