/*
 * Wires the MyOrgas screen into a cycle: the activity calls the interactor, which feeds the
 * presenter, which calls the activity back.
 */
package com.sylavan.app.contract.myOrgas

import com.sylavan.app.ui.activity.orga.MyOrgasActivity

@Suppress("unused")
object MyOrgasConfigurator {

    fun configure(view: MyOrgasActivity) {

        val presenter = MyOrgasPresenter()
        presenter.output = view

        val interactor = MyOrgasInteractor()
        interactor.output = presenter

        view.output = interactor
    }
}
