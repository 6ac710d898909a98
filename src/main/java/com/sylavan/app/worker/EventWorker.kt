/*
 * Reads events from the local store and fetches them from the remote store, saving each fetched
 * event locally before onSuccess runs. Both modules are taken lazily from Injector.
 */
package com.sylavan.app.worker

import com.sylavan.app.model.EventModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemotePaging

object EventWorker {

    private val localEventModule by lazy {
        Injector.localStore.eventModule
    }

    private val remoteEventModule by lazy {
        Injector.remoteStore.eventModule
    }

    /**
     * Looks only in the local store, so it returns null until fetchEvent or addEventAsUserEvent
     * has stored the event.
     */
    fun getEvent(eventId: Int): EventModel? {
        val event = localEventModule.getEvent(eventId)
        if (event != null) {
            return event
        }
        return null
    }

    fun fetchEvent(eventId: Int,
                   onSuccess: (event: EventModel) -> Unit,
                   onFailure: (ErrorType) -> Unit) {
        remoteEventModule.getEvent(eventId, object : RemoteCallback<EventModel> {
            override fun onResponse(result: EventModel?, paging: RemotePaging, error: ErrorType?) {
                if (result != null) {
                    // Storing first lets onSuccess read the event back through getEvent.
                    localEventModule.addEvent(result)
                    onSuccess(result)
                } else {
                    // A missing result with no error is reported as DEFAULT.
                    onFailure(error ?: ErrorType.DEFAULT)
                }
            }
        })
    }

    fun addEventAsUserEvent(event: EventModel) {
        // Changes the caller's own instance before it is stored.
        event.isUser = true
        localEventModule.addEvent(event)
    }
}
