/*
 * Handles a broadcast that recalls an upcoming event: it loads the event by id, reads which recall
 * kind was requested and posts a notification through NotifWorker carrying the event's id and
 * name.
 */
package com.sylavan.app.tools

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.sylavan.app.worker.EventWorker
import com.sylavan.app.worker.NotifWorker

/**
 * EventRecallBroadcastReceiver
 */
class EventRecallBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Event loading
        val id = intent.getIntExtra(Extra.EVENT_ID, -1)
        // A missing id extra defaults to -1, and if no event is found the broadcast is dropped
        // without notifying.
        val event = EventWorker.getEvent(eventId = id) ?: return
        // Creating notification
        val type = intent.getStringExtra(Extra.EVENT_RECALL)
        val notif = Utils.NotifType.getType(key = type ?: "")
        // Data
        val data: MutableMap<String, Any> = HashMap()
        data[Extra.EVENT_ID] = event.id
        data[Extra.EVENT_NAME] = event.name
        // Switch on filter
        when (notif) {
            // Only the day and hour recall kinds post a notification; any other kind is ignored.
            Utils.NotifType.EVENT_RECALL_DAY,
            Utils.NotifType.EVENT_RECALL_HOUR -> NotifWorker.displayNotification(
                context = context,
                type = notif,
                extras = data
            )
            else -> {
            }
        }
    }

}
