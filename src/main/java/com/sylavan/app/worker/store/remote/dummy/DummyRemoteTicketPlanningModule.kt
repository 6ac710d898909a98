/*
 * Serves ticket plannings from in-memory dummy data on DummyExecutor. It first asks
 * DummyRemoteStatus whether the call named getTicketPlanning succeeds, and on failure answers with
 * null plus the status error.
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.model.SessionModel
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteTicketPlanningModule

class DummyRemoteTicketPlanningModule : RemoteTicketPlanningModule {
    override fun getTicketPlanning(eventId: Int, ticketId: Int, callback: RemoteCallback<List<SessionModel>>) {
        DummyExecutor.execute {
            val remoteStatus = DummyRemoteStatus.getRemoteStatus("getTicketPlanning");
            if (remoteStatus.success) {
                // Matches the entry whose first and second values, converted with toInt, equal the
                // event and ticket ids; its third value lists the session ids allowed for that
                // ticket.
                val triple = DummyApi.ticketPlannings.firstOrNull { it.first.toInt() == eventId && it.second.toInt() == ticketId }
                if (triple != null) {
                    // If DummyApi.plannings has no entry for the event, this is null and is passed
                    // to onResponse unchanged.
                    val plannings = DummyApi.plannings[eventId]?.filter { triple.third.contains(it.id) }
                    callback.onResponse(plannings)
                } else {
                    // An unknown event and ticket pair gets an empty list, not an error.
                    callback.onResponse(emptyList())
                }
            } else {
                callback.onResponse(null, error = remoteStatus.error)
            }
        }
    }

}
