/*
 * Formats pages of orders for the view. Each page is sorted newest first, and its dates and
 * amounts are turned into strings. The presenter then decides if more orders exist by comparing
 * the count loaded so far with paging.total.
 */
package com.sylavan.app.contract.orders.myEventOrders

import android.content.res.Resources

import com.sylavan.app.model.OrderModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.date.DateUtils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

class MyEventOrdersPresenter(val resources: Resources = Injector.resources) : MyEventOrdersContract.Presenter() {

    override fun presentOrders(response: MyEventOrdersContract.Response) {
        val orders = toDisplay(orders = response.orders)
        val begin = response.begin
        val total = response.paging.total
        // Example: begin 0 with 20 orders and total 45 gives showOrders with hasMore true. Then
        // begin 40 with 5 orders gives 45, which is not below 45, so showMoreOrders gets false.
        if (begin == 0) output.showOrders(orders, if (response.orders.size < total) true else false)
        else output.showMoreOrders(orders, if (begin + response.orders.size < total) true else false)
    }

    override fun presentError(error: ErrorType) {
        output.showError(Error.build(domain = ErrorDomain.EVENT_ORDERS, type = error))
    }


    private fun toDisplay(model: OrderModel): MyEventOrdersContract.DisplayOrder {
        return MyEventOrdersContract.DisplayOrder(ref = model.ref, date = DateUtils.getFullDay(model.date), price = Utils.displayPrice(price = model.amount), order = model)
    }

    private fun toDisplay(orders: Collection<OrderModel>): List<MyEventOrdersContract.DisplayOrder> {
        val result = ArrayList<MyEventOrdersContract.DisplayOrder>()
        // Sorting applies only within this page. Pages are not merged here.
        orders.sortedByDescending { it.date }.forEach { result.add(toDisplay(it)) }
        return result
    }
}
