/*
 * Fetches one page of an event's orders, starting at the requested offset. It passes the orders,
 * the paging data and the same offset to the presenter, or the error type on failure.
 */
package com.sylavan.app.contract.orders.myEventOrders

import com.sylavan.app.model.OrderModel
import com.sylavan.app.worker.OrderWorker
import com.sylavan.app.worker.store.remote.RemotePaging

class MyEventOrdersInteractor : MyEventOrdersContract.Interactor() {

    override fun getOrders(request: MyEventOrdersContract.Request) {
        val eventId = request.eventId
        // The offset is kept so the Response can echo it back to the presenter.
        val begin = request.begin
        OrderWorker.fetchEventOrders(eventId = eventId
                , begin = begin
                , onSuccess = { orders: List<OrderModel>, paging: RemotePaging ->
            output.presentOrders(MyEventOrdersContract.Response(orders = orders
                    , begin = begin
                    , paging = paging))
        }
                , onFailure = { output.presentError(it) })
    }

}
