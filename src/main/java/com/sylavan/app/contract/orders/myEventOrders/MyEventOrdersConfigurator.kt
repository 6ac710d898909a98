/*
 * Links the orders activity, interactor and presenter in a cycle: the view calls the interactor,
 * the interactor feeds the presenter, and the presenter drives the view.
 */
package com.sylavan.app.contract.orders.myEventOrders

import com.sylavan.app.ui.activity.order.MyEventOrdersActivity

object MyEventOrdersConfigurator {

    fun configure(view: MyEventOrdersActivity) {
        val presenter = MyEventOrdersPresenter()
        presenter.output = view

        val interactor = MyEventOrdersInteractor()
        interactor.output = presenter

        view.output = interactor
    }
}
