/*
 * Callback through which OrderEventAdapter passes a tapped event's id and name.
 */
package com.sylavan.app.ui.adapter.order

import com.sylavan.app.ui.adapter.BaseAdapterDelegate

interface OrderEventDelegate : BaseAdapterDelegate {
    fun onEventClick(eventId: Int, eventName: String)
}
