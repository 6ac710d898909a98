/*
 * Shows one order event's name and date in a list row and reports taps on that row. Taps do
 * nothing until bindHolder has run, because the listener reads the event that bindHolder stores.
 */
package com.sylavan.app.ui.adapter.order

import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.contract.orders.myOrderEvents.MyOrderEventsContract
import com.sylavan.app.ui.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.adapter_order_event.view.*

class OrderEventViewHolder(parent: ViewGroup)
    : BaseViewHolder(parent, R.layout.adapter_order_event) {

    private var orderEvent: MyOrderEventsContract.DisplayOrderEvent? = null

    fun bindHolder(orderEvent: MyOrderEventsContract.DisplayOrderEvent) {
        // Stored because the listener is set only once, so a recycled row must report the event it
        // holds now.
        this.orderEvent = orderEvent

        itemView.orderEventName.text = orderEvent.name
        itemView.orderEventDate.text = orderEvent.date
    }

    fun listenClick(action: (Int, String) -> Unit): OrderEventViewHolder {
        itemView.setOnClickListener {
            orderEvent?.let { action(it.id, it.name) }
        }
        return this
    }
}
