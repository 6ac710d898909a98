/*
 * Fetches an event's planning sessions from the remote planning module and turns its single
 * callback into separate success and failure lambdas. The module is taken from Injector on first
 * use.
 */
package com.sylavan.app.worker

import com.sylavan.app.model.SessionModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemotePaging

object EventPlanningWorker {

    private val remotePlanningModule by lazy {
        Injector.remoteStore.eventPlanningModule
    }

    fun fetchPlanningForEvent(eventId: Int,
                              onSuccess: (List<SessionModel>) -> Unit,
                              onFailure: (ErrorType) -> Unit) {
        remotePlanningModule.getEventPlanning(eventId, object : RemoteCallback<List<SessionModel>> {
            override fun onResponse(result: List<SessionModel>?, paging: RemotePaging, error: ErrorType?) {
                // Any non-null list counts as success, even an empty one, and paging is ignored.
                if (result != null) {
                    onSuccess(result)
                } else {
                    // With neither a result nor an error, DEFAULT is passed so onFailure always
                    // gets a value.
                    onFailure(error ?: ErrorType.DEFAULT)
                }
            }

        })
    }
}
