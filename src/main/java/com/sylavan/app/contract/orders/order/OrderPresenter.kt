/*
 * Turns a raw order into display text for the controller. Tickets and products are each sorted by
 * lowercased name. Positive prices become formatted strings, and the date and payment type go
 * through shared helpers.
 */
package com.sylavan.app.contract.orders.order

import android.content.res.Resources
import com.sylavan.app.R
import com.sylavan.app.model.OrderModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.date.DateUtils

class OrderPresenter(private val resources: Resources = Injector.resources) : OrderContract.Presenter() {
	override fun presentOrder(response: OrderContract.Response) {
		val order = response.order
		output.showOrder(toDisplay(order))
	}

	private fun toDisplay(order: OrderModel): OrderContract.DisplayOrder {
		// Sorting uses the first name only. Blank name parts are dropped so no stray space
		// appears: first "" and last "Doe" gives "Doe".
		val tickets = order.tickets.sortedBy { it.firstName.toLowerCase() }.map { ticket ->
			val names = mutableListOf<String>()
			if (ticket.firstName.isNotBlank()) {
				names.add(ticket.firstName)
			}
			if (ticket.lastName.isNotBlank()) {
				names.add(ticket.lastName)
			}
			// A zero or negative amount shows the localized free label instead of a price.
			val amountText = if (ticket.amount > 0) {
				Utils.displayPrice(ticket.amount)
			} else {
				resources.getString(R.string.free)
			}
			OrderContract.DisplayOrder.DisplayTicket(names.joinToString(" "), ticket.type, amountText)
		}

		val products = order.products.sortedBy { it.name.toLowerCase() }.map {
			val productName = "${it.count} x ${it.name}"
			val amountText = if (it.amount > 0) {
				Utils.displayPrice(it.amount)
			} else {
				resources.getString(R.string.free)
			}
			OrderContract.DisplayOrder.DisplayProduct(productName, amountText)
		}

		val ref = order.ref
		val date = DateUtils.getFullDay(order.date)
		val paymentType = Utils.getPaymentType(order.type)
		val amount = Utils.displayPrice(order.amount)

		return OrderContract.DisplayOrder(ref, date, paymentType, amount, tickets, products)
	}
}
