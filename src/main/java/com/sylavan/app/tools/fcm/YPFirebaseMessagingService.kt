/*
 * Turns incoming Firebase data messages into local notifications. The payload's "custom" entry is
 * parsed as JSON to read the notification id, message text, type and related ids. Only
 * event-related types are passed on, with their event id, to NotifWorker.displayNotification. Any
 * parsing failure is printed and the message is dropped.
 */
package com.sylavan.app.tools.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.Utils
import com.sylavan.app.worker.NotifWorker
import org.json.JSONObject

class YPFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)

        try {

            // Nothing happens when the message, its data map or the "custom" key is absent.
            remoteMessage?.run {
                data?.run {
                    get("custom")?.let { customString ->
                        val customJson = JSONObject(customString)

                        val notifId = customJson.optJSONObject("notification").optInt("id", 0)
                        val message = customJson.optJSONObject("notification").optString("message", "") ?: ""
                        // The type comes from the top-level "type" string, not from inside the
                        // notification object.
                        val notifType = Utils.NotifType.getType(customJson.optString("type"))

                        // Each related object is optional; a missing object or id yields 0.
                        val eventId = customJson.optJSONObject("event")?.optInt("id", 0) ?: 0
                        val orgaId = customJson.optJSONObject("orga")?.optInt("id", 0) ?: 0
                        val userId = customJson.optJSONObject("user")?.optInt("id", 0) ?: 0

                        val data = HashMap<String, Any>()
                        // Every other type falls to the else branch and shows nothing.
                        when (notifType) {
                            Utils.NotifType.CREATE_EVENT,
                            Utils.NotifType.TICKET_RECEIVED,
                            Utils.NotifType.EVENT_INVITED,
                            Utils.NotifType.EVENT_EDITED -> {
                                data[Extra.EVENT_ID] = eventId
                                NotifWorker.displayNotification(applicationContext, notifId, notifType, message, data)
                            }

                            else -> { /* nothing to do */ }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onMessageSent(msgId: String?) {
        super.onMessageSent(msgId)

    }

}
