/*
 * Defines the three roles of the order-details flow and the data passed between them: a Request
 * goes to the Interactor, a Response to the Presenter, and a ready-to-show DisplayOrder to the
 * Controller.
 */
package com.sylavan.app.contract.orders.order

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.OrderModel

/**
 * Clean contract to present order details
 */
class OrderContract {
	/**
	 * request -> response
	 */
	abstract class Interactor : BaseInteractor<Presenter>() {
		abstract fun getDisplayOrder(request: Request)
	}

	abstract class Presenter : BasePresenter<Controller>() {
		abstract fun presentOrder(response: Response)
	}

	//Activity
	interface Controller : BaseController {
		fun showOrder(displayOrder: DisplayOrder)
	}

	data class Request(val order: OrderModel)
	data class Response(val order: OrderModel)

	/**
	 * Every field is already formatted text, so the controller only places strings and does no
	 * formatting of its own.
	 */
	data class DisplayOrder(val ref: String,
	                        val date: String,
	                        val paymentType: String,
	                        val amount: String,
	                        val tickets: List<DisplayTicket>,
	                        val products: List<DisplayProduct>) {
		data class DisplayTicket(val name: String, val type: String, val amount: String)
		data class DisplayProduct(val title: String, val amount: String)
	}
}
