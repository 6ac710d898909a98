/*
 * Declares per-event ticket storage on top of LocalModule: read, replace or remove the ticket list
 * kept under each event id.
 */
package com.sylavan.app.worker.store.locale

import com.sylavan.app.model.TicketModel
import com.sylavan.app.worker.store.local.LocalModule

interface LocalTicketModule : LocalModule {

    fun getTicketsForEvent(eventId: Int): List<TicketModel>

    fun setTicketsForEvent(eventId: Int, tickets: List<TicketModel>)

    fun subDeleteTicketForEvents(vararg eventIds: Int)
}
