/*
 * Callback contract through which OrderAdapter passes a tapped order to its owner.
 */
package com.sylavan.app.ui.adapter.order

import com.sylavan.app.model.OrderModel
import com.sylavan.app.ui.adapter.BaseAdapterDelegate

interface OrderDelegate : BaseAdapterDelegate {
    fun onOrderClick(order: OrderModel)
}
