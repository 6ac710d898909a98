/*
 * Links a screen's activity, interactor and presenter into a cycle: activity calls interactor,
 * interactor calls presenter, presenter calls activity.
 */
package com.sylavan.app.contract.orders.myOrderEvents

import com.sylavan.app.ui.activity.order.MyOrderEventsActivity

object MyOrderEventsConfigurator {
    fun configure(view: MyOrderEventsActivity) {
        val presenter = MyOrderEventsPresenter()
        presenter.output = view

        val interactor = MyOrderEventsInteractor()
        interactor.output = presenter

        view.output = interactor

    }
}
