package com.sylavan.app.worker.store.remote

import com.sylavan.app.model.SessionModel

/**
 * Remote Event Planning Module
 * - Planning displays the list of event sessions
 */
interface RemoteEventPlanningModule {

    /**
     * Get Planning for Event
     */
    fun getEventPlanning(
        eventId: Int,
        callback: RemoteCallback<List<SessionModel>>
    )

}
