/*
 * Fetches an event's sessions through the worker and passes either the session list or the error
 * type on to the presenter.
 */
package com.sylavan.app.contract.event.planning

import com.sylavan.app.worker.EventPlanningWorker

class PlanningInteractor : PlanningContract.Interactor() {
    override fun getEventPlanning(request: PlanningContract.Request) {
        val (eventId) = request
        EventPlanningWorker.fetchPlanningForEvent(eventId, { sessions ->
            val response = PlanningContract.Response(sessions)
            output.presentEventPlanning(response)
        }, { errorType ->
            output.presentError(errorType)
        })
    }
}
