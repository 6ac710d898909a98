package com.sylavan.app.worker.store.remote

import com.sylavan.app.model.OrderEventModel
import com.sylavan.app.model.OrderModel

/**
 * Remote Order Module Interface
 */
interface RemoteOrderModule {

    /**
     * Get Order Events
     */
    fun getOrderEvents(
            begin: Int,
            callback: RemoteCallback<List<OrderEventModel>>
    )

    /**
     * Get Event's Order
     */
    fun getEventOrders(
            eventId: Int,
            begin: Int,
            callback: RemoteCallback<List<OrderModel>>
    )

}
