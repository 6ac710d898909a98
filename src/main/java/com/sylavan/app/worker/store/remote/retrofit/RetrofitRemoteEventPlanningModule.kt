/*
 * Loads the workshops of one event and flattens their sessions into a single list of SessionModel
 * for the planning callback. Here success depends only on the response carrying results, so
 * results are delivered even if an error body came too. The fromApi overloads nest: the collection
 * overload calls the per-workshop one, which filters sessions and calls the per-session one, then
 * replaces the name and sets the room from the enclosing workshop.
 */
package com.sylavan.app.worker.store.remote.retrofit

import com.sylavan.app.model.SessionModel
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteEventPlanningModule
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiSession
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiWorkshop
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.ErrorBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.YPCallback
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.WorkshopService

class RetrofitRemoteEventPlanningModule : RemoteEventPlanningModule {
    override fun getEventPlanning(eventId: Int, callback: RemoteCallback<List<SessionModel>>) {
        val service = YPApi.instance.createService(WorkshopService::class.java)
        service.getEventWorkshops(eventId).enqueue(object : YPCallback<List<ApiWorkshop>>() {
            override fun onResponse(response: Result<List<ApiWorkshop>>?, error: ErrorBody?) {
                val allWorkshops = response?.results

                if (allWorkshops != null) {
                    callback.onResponse(fromApi(allWorkshops))
                } else {
                    // When no error body came, error?.error is null and falls through to DEFAULT.
                    val errorType = when (error?.error) {
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        else -> ErrorType.DEFAULT
                    }
                    callback.onResponse(null, error = errorType)
                }
            }
        })
    }

    private fun fromApi(apiSession: ApiSession): SessionModel {
        val session = SessionModel()
        session.id = apiSession.id ?: 0
        session.name = apiSession.workshop?.name ?: ""
        // The API sends seconds, the model keeps milliseconds
        session.begin = (apiSession.begin ?: 0L) * 1000
        // A missing end becomes 0; for example, an end of 90 seconds is stored as 90000.
        session.end = (apiSession.end ?: 0L) * 1000
        return session
    }

    private fun fromApi(apiWorkshop: ApiWorkshop): List<SessionModel> {
        val sessions = mutableListOf<SessionModel>()
        apiWorkshop.sessions?.forEach { apiSession ->
            if (apiSession.isActive == true && apiSession.begin != null) {
                // Only active sessions with a begin time reach this point; end may still be null.
                val session = fromApi(apiSession)
                // Overwrites the name taken from apiSession.workshop with the enclosing workshop's
                // own name.
                session.name = apiWorkshop.name ?: ""
                session.room = apiWorkshop.room?.name ?: ""
                sessions.add(session)
            }
        }

        return sessions
    }

    /**
     * Keeps workshop order, and session order within each workshop. Workshops without qualifying
     * sessions add nothing, so an empty list can still be reported as success.
     */
    private fun fromApi(apiWorkshops: Collection<ApiWorkshop>): List<SessionModel> {
        val sessions = mutableListOf<SessionModel>()
        apiWorkshops.forEach { apiWorkshop ->
            sessions.addAll(fromApi(apiWorkshop))
        }
        return sessions
    }
}
