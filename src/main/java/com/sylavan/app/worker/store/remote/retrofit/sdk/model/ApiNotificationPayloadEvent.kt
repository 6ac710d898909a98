/*
 * Holds just the numeric id of a referenced item; a missing or null id still passes
 * checkIntegrity, because the field is not @Required.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiNotificationPayloadEvent : ApiObject() {

    @SerializedName("id")
    var id: Int? = null

    override fun toString(): String =
            "\n---------- ApiNotificationPayloadEvent ----------\n" +
            "id : " + id + "\n" +
            " ---------- End of ApiNotificationPayloadEvent ----------\n"
}
