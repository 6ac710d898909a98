/*
 * Maps one notification from JSON, reading createdAt and updatedAt as Longs and keeping type as a
 * raw String. payload is the only nested ApiObject and is not @Required, so checkIntegrity would
 * set it to null if its own check failed. With the payload classes shown here, that check returns
 * true.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiNotification : ApiObject() {

    @SerializedName("created_at")
    var createdAt: Long? = null

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("is_read")
    var isRead: Boolean? = null

    @SerializedName("is_sended")
    var isSended: Boolean? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("payload")
    var payload: ApiNotificationPayload? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("updated_at")
    var updatedAt: Long? = null

    /**
     * The payload line calls ApiNotificationPayload.toString, so its block appears nested inside
     * this one.
     */
    override fun toString(): String =
            "\n---------- ApiNotification ----------\n" +
            "createdAt : " + createdAt + "\n" +
            "id : " + id + "\n" +
            "isRead : " + isRead + "\n" +
            "isSended : " + isSended + "\n" +
            "message : " + message + "\n" +
            "payload : " + payload + "\n" +
            "type : " + type + "\n" +
            "updatedAt : " + updatedAt + "\n" +
            " ---------- End of ApiNotification ----------\n"
}
