/*
 * Carries the items a notification refers to, event and orga, both read with the same single-id
 * type. Neither is @Required, so checkIntegrity keeps this object and leaves either one null when
 * it is absent.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiNotificationPayload : ApiObject() {

    @SerializedName("event")
    var event: ApiNotificationPayloadEvent? = null

    @SerializedName("orga")
    var orga: ApiNotificationPayloadEvent? = null

    override fun toString(): String =
            "\n---------- ApiNotificationPayload ----------\n" +
            "event : " + event + "\n" +
            "orga : " + orga + "\n" +
            " ---------- End of ApiNotificationPayload ----------\n"
}
