/*
 * Shows an order's reference, price and date in a list row and passes the row's order model to a
 * click callback. The listener reads the order saved by the latest bindHolder call, so a recycled
 * row reports its current order.
 */
package com.sylavan.app.ui.adapter.order

import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.contract.orders.myEventOrders.MyEventOrdersContract
import com.sylavan.app.model.OrderModel
import com.sylavan.app.ui.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.adapter_order.view.*

class OrderViewHolder(parent: ViewGroup)
    : BaseViewHolder(parent, R.layout.adapter_order) {

    private var order: MyEventOrdersContract.DisplayOrder? = null

    fun bindHolder(order: MyEventOrdersContract.DisplayOrder) {
        this.order = order

        itemView.orderRef.text = order.ref
        itemView.orderAmount.text = order.price
        itemView.orderDate.text = order.date
    }

    fun listenClick(action: (OrderModel) -> Unit): OrderViewHolder {
        itemView.setOnClickListener {
            // A tap before any bind does nothing because order is still null.
            order?.let { action(it.order) }
        }
        return this
    }
}
