package com.sylavan.app.contract.main

import com.sylavan.app.ui.activity.MainActivity

object MainConfigurator {
    fun configure(view: MainActivity) {
        val interactor = MainInteractor()
        val presenter = MainPresenter()

        presenter.output = view
        interactor.output = presenter

        view.output = interactor
    }
}
