/*
 * Wires the order-details screen into a loop: activity to interactor, interactor to presenter,
 * presenter back to activity.
 */
package com.sylavan.app.contract.orders.order

import com.sylavan.app.ui.activity.order.OrderDetailsActivity

object OrderConfigurator {
	fun configure(view: OrderDetailsActivity) {
		val presenter = OrderPresenter()
		presenter.output = view

		val interactor = OrderInteractor()
		interactor.output = presenter

		view.output = interactor
	}
}
