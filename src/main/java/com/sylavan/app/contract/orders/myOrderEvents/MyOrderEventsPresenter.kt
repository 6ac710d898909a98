/*
 * Turns pages of order events into display rows and tells the controller whether to replace or
 * extend its list, and whether more events remain.
 */
package com.sylavan.app.contract.orders.myOrderEvents

import android.content.res.Resources

import com.sylavan.app.model.OrderEventModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.date.DateUtils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

class MyOrderEventsPresenter(val resources: Resources = Injector.resources) : MyOrderEventsContract.Presenter() {
    override fun presentOrderEvents(response: MyOrderEventsContract.Response) {
        val orderEvents = response.orderEvents
        val begin = response.begin
        val total = response.paging.total

        // A zero offset replaces the list, with more remaining if this page is below total, e.g.
        // 20 of 50; later pages append and add the offset, e.g. begin 40 plus 10 of 50 gives no
        // more.
        if (begin == 0) {
            output.showOrderEvents(orderEvents.toDisplay(), orderEvents.size < total)
        } else {
            output.showMoreOrderEvents(orderEvents.toDisplay(), begin + orderEvents.size < total)
        }
    }

    override fun presentError(error: ErrorType) {
        output.showError(Error.build(ErrorDomain.ORDER_EVENTS, error))
    }

    private fun OrderEventModel.toDisplay(): MyOrderEventsContract.DisplayOrderEvent {
        // Inside this extension, begin is the event's own property, not the page offset; sorting
        // applies within each page only.
        return MyOrderEventsContract.DisplayOrderEvent(
                id,
                name,
                DateUtils.getDayMonthYearDate(begin)
        )
    }

    // Latest events first, then alphabetically by name
    private fun Collection<OrderEventModel>.toDisplay() =
            sortedWith(compareBy({ -it.begin }, { it.name.toLowerCase() }))
                    .map { it.toDisplay() }

}
