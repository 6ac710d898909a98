/*
 * Fetches a page of order events and forwards the result or error to the presenter.
 */
package com.sylavan.app.contract.orders.myOrderEvents

import com.sylavan.app.model.OrderEventModel
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.OrderWorker
import com.sylavan.app.worker.store.remote.RemotePaging

class MyOrderEventsInteractor : MyOrderEventsContract.Interactor(){
    override fun getOrderEvents(request: MyOrderEventsContract.Request) {
        val begin = request.begin
        // Passing begin on lets the presenter tell a first page from a later one and count what is
        // already shown.
        OrderWorker.fetchOrderEvents(begin, { orderEvents: List<OrderEventModel>, paging : RemotePaging ->
            output.presentOrderEvents(MyOrderEventsContract.Response(orderEvents, begin, paging))
        }, { errorType : ErrorType ->
            output.presentError(errorType)
        })
    }
}
