/*
 * Wires the screen's loop: the activity feeds the interactor, which feeds the presenter, which
 * feeds the activity back.
 */
package com.sylavan.app.contract.wt

import com.sylavan.app.ui.activity.start.WTActivity

object WTConfigurator {
    fun configure(view: WTActivity) {
        val presenter = WTPresenter()
        presenter.output = view

        val interactor = WTInteractor()
        interactor.output = presenter

        view.output = interactor
    }
}
