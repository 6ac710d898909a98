/*
 * Wraps the remote order module's paged queries for order events and for the orders of one event,
 * turning each result-or-error callback into a success lambda or a failure lambda. The remote
 * module is taken from the injector lazily on first use and then reused for every call.
 */
package com.sylavan.app.worker

import com.sylavan.app.model.OrderEventModel
import com.sylavan.app.model.OrderModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteOrderModule
import com.sylavan.app.worker.store.remote.RemotePaging

object OrderWorker {

    private val remoteOrderModule: RemoteOrderModule by lazy {
        Injector.remoteStore.orderModule
    }

    /**
     * begin is passed unchanged to the remote module, and the paging it returns is handed to
     * onSuccess alongside the events.
     */
    fun fetchOrderEvents(begin: Int, onSuccess: (events: List<OrderEventModel>, paging: RemotePaging) -> Unit, onFailure: (ErrorType) -> Unit) {
        remoteOrderModule.getOrderEvents(begin, object : RemoteCallback<List<OrderEventModel>> {
            override fun onResponse(result: List<OrderEventModel>?, paging: RemotePaging, error: ErrorType?) {
                // A null result counts as failure, reported as ErrorType.DEFAULT when error is
                // also null; any non-null result, including an empty list, goes to onSuccess.
                result?.also { onSuccess(it, paging) } ?: onFailure(error ?: ErrorType.DEFAULT)
            }
        })
    }

    fun fetchEventOrders(eventId: Int, begin: Int, onSuccess: (List<OrderModel>, RemotePaging) -> Unit, onFailure: (ErrorType) -> Unit) {
        remoteOrderModule.getEventOrders(eventId, begin, object : RemoteCallback<List<OrderModel>> {
            override fun onResponse(result: List<OrderModel>?, paging: RemotePaging, error: ErrorType?) {
                result?.also { onSuccess(it, paging) } ?: onFailure(error ?: ErrorType.DEFAULT)
            }
        })
    }
}
