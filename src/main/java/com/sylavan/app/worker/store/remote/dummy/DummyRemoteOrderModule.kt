/*
 * Serves order data from the in-memory DummyApi through DummyExecutor. Both methods take a fresh
 * DummyRemoteStatus and build models from DummyApi on success. They pass paging built from the
 * status's listSize, which is 10 by default. On failure the callback receives null and the status
 * error.
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.model.OrderEventModel
import com.sylavan.app.model.OrderModel
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteOrderModule
import com.sylavan.app.worker.store.remote.RemotePaging

/**
 * Remote Repository for Order APIs
 */
class DummyRemoteOrderModule : RemoteOrderModule {

    override fun getOrderEvents(begin: Int, callback: RemoteCallback<List<OrderEventModel>>) {
        DummyExecutor.execute {
            with(DummyRemoteStatus.getRemoteStatus("getOrderEvents")) {
                if (success) {
                    getCount(begin)
                    // Only events whose isUser is true are kept, and each is reduced to its id,
                    // name and begin.
                    val events = DummyApi.events.filter { it.isUser }
                            .map { OrderEventModel(it.id, it.name, it.begin) }
                    callback.onResponse(events, RemotePaging(listSize))
                } else {
                    callback.onResponse(null, error = error)
                }
            }
        }
    }

    override fun getEventOrders(eventId: Int, begin: Int, callback: RemoteCallback<List<OrderModel>>) {
        DummyExecutor.execute {
            with(DummyRemoteStatus.getRemoteStatus("getEventOrders")) {
                if (success) {
                    val timestamp = System.currentTimeMillis()
                    // An eventId with no ticket list yields an empty list, and every ticket is
                    // given the fixed value 5.0.
                    val tickets = DummyApi.tickets[eventId]?.map {
                        OrderModel.Ticket(it.firstName, it.lastName, it.type, 5.0)
                    } ?: ArrayList()
                    // There is always exactly one order, with fixed values, the current time and
                    // all tickets found for the event.
                    val orders = listOf(
                            OrderModel("YTPB0123456789", 10.0, timestamp, 1, tickets)
                    )
                    callback.onResponse(orders, RemotePaging(listSize))
                } else {
                    callback.onResponse(null, error = error)
                }
            }
        }
    }
}
