/*
 * Fetches the sessions planned for one ticket of an event and turns the usable ones into
 * SessionModel objects. getTicketPlanning enqueues a SessionService request taken from
 * YPApi.instance. A non-null results list goes through the list version of fromApi, which filters
 * it and then converts each entry with the single-session version, while a missing list is
 * reported as an ErrorType.
 */
package com.sylavan.app.worker.store.remote.retrofit

import com.sylavan.app.model.SessionModel
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteTicketPlanningModule
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiSession
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.ErrorBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.YPCallback
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.SessionService

class RetrofitRemoteTicketPlanningModule : RemoteTicketPlanningModule {

    override fun getTicketPlanning(eventId: Int, ticketId: Int, callback: RemoteCallback<List<SessionModel>>) {
        val sessionService = YPApi.instance.createService(SessionService::class.java)
        val call = sessionService.getUserSessions(eventId = eventId, ticketId = ticketId)
        call.enqueue(object : YPCallback<List<ApiSession>>() {
            override fun onResponse(response: Result<List<ApiSession>>?, error: ErrorBody?) {
                val sessions = response?.results
                if (sessions != null) {
                    callback.onResponse(fromApi(sessions))
                } else {
                    // Unreachable network and timeout get their own ErrorType; anything else,
                    // including a missing error body, falls back to DEFAULT.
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

    /**
     * Building a list of local session model from the API sessions response.
     */
    private fun fromApi(apiSessions: Collection<ApiSession>): List<SessionModel> {
        // A session is kept only when isActive is true and begin is present. A null isActive
        // counts as false, because the elvis operator binds tighter than &&. An empty or fully
        // filtered result yields an empty list, which is delivered as a success.
        return apiSessions
                .filter { session ->
                    session.isActive ?: false && session.begin != null
                }
                .map { session ->
                    fromApi(session)
                }
    }

    /**
     * Building a local session model from the API session response.
     */
    private fun fromApi(apiSession: ApiSession): SessionModel {
        // Fields are set one by one on a fresh SessionModel, and each missing value is replaced by
        // 0 or an empty string.
        val sessionModel = SessionModel()
        sessionModel.id = apiSession.id ?: 0
        sessionModel.name = apiSession.workshop?.name ?: ""
        sessionModel.room = apiSession.workshop?.room?.name ?: ""
        // Both timestamps are multiplied by 1000, so a begin of 90 becomes 90000. A missing end
        // becomes 0, while begin is never null on the filtered path.
        sessionModel.begin = (apiSession.begin ?: 0) * 1000
        sessionModel.end = (apiSession.end ?: 0) * 1000
        return sessionModel
    }

}
