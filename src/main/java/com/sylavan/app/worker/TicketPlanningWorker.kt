/*
 * Fetches the sessions for one ticket of one event from the remote ticket planning module and
 * reports them through separate success and failure lambdas.
 */
package com.sylavan.app.worker

import com.sylavan.app.model.SessionModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemotePaging

object TicketPlanningWorker {

    /**
     * Resolved from Injector on first use.
     */
    private val remoteTicketPlanningModule by lazy { Injector.remoteStore.ticketPlanningModule }

    fun fetchPlanningForEventAndTicket(eventId: Int, ticketId: Int, onSuccess: (sessions: List<SessionModel>) -> Unit, onFailure: (error: ErrorType) -> Unit) {

        remoteTicketPlanningModule.getTicketPlanning(eventId, ticketId, object : RemoteCallback<List<SessionModel>> {
            override fun onResponse(result: List<SessionModel>?, paging: RemotePaging, error: ErrorType?) {

                // Paging is dropped; a null result goes to onFailure with the given error, or
                // ErrorType.DEFAULT when it is null.
                result?.let {
                    val sessions = it
                    onSuccess(sessions)
                }
                    ?: run { onFailure(error ?: ErrorType.DEFAULT) }

            }
        })
    }
}
