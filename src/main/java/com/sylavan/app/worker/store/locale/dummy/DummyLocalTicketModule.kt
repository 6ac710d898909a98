/*
 * Keeps ticket lists in an in-memory HashMap keyed by event id, so nothing outlives this object;
 * drop discards every entry and clean does nothing.
 */
package com.sylavan.app.worker.store.locale.dummy

import com.sylavan.app.model.TicketModel
import com.sylavan.app.worker.store.locale.LocalTicketModule

import java.util.HashMap

class DummyLocalTicketModule : LocalTicketModule {

    private var ticketsMap: HashMap<Int, List<TicketModel>> = HashMap()

    override fun subDeleteTicketForEvents(vararg eventIds: Int) {
        eventIds.forEach {
            if (ticketsMap.containsKey(it))
                ticketsMap.remove(it)
        }
    }

    override fun getTicketsForEvent(eventId: Int): List<TicketModel> {
        // An event never stored, or removed by subDeleteTicketForEvents, yields an empty list
        // rather than null.
        return ticketsMap[eventId] ?: emptyList()
    }

    override fun setTicketsForEvent(eventId: Int, tickets: List<TicketModel>) {
        ticketsMap[eventId] = tickets
    }

    override fun drop() {
        ticketsMap = HashMap()
    }

    override fun clean() {
        // Dummy module, nothing to clean
    }
}
