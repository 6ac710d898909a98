/*
 * Serves an event's sessions from DummyApi.plannings inside DummyExecutor.execute, after a
 * DummyRemoteStatus check.
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.model.SessionModel
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteEventPlanningModule

class DummyRemoteEventPlanningModule : RemoteEventPlanningModule {

    override fun getEventPlanning(
        eventId: Int, callback: RemoteCallback<List<SessionModel>>
    ) {
        DummyExecutor.execute {
            val (success, error) = DummyRemoteStatus.getRemoteStatus("getEventPlanning")
            if (success) {
                // The sessions are looked up by eventId. A null result reports
                // ErrorType.UNAUTHORIZED rather than NOT_FOUND.
                DummyApi.plannings[eventId]?.let {
                    callback.onResponse(it)
                } ?: callback.onResponse(error = ErrorType.UNAUTHORIZED)
            } else {
                callback.onResponse(error = error)
            }
        }
    }
}
