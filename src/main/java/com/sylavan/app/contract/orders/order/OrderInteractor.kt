/*
 * Passes the requested order straight to the presenter, unchanged and on the same call.
 */
package com.sylavan.app.contract.orders.order

class OrderInteractor : OrderContract.Interactor() {
	override fun getDisplayOrder(request: OrderContract.Request) {
		output.presentOrder(OrderContract.Response(request.order))
	}
}
