/*
 * Records one checking entry with a checked flag, a date held as a Long, a direction string and an
 * id, all marked @Required. Instances are the element type of ApiSyncObject's
 * ticketsCheckingInformation list.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiSyncObjectTicketsCheckingInformation : ApiObject() {

    @SerializedName("checked")
    @Required
    var checked: Boolean? = null

    @SerializedName("date")
    @Required
    var date: Long? = null

    /**
     * Direction is free text here, and this class enforces no set of allowed values.
     */
    @SerializedName("direction")
    @Required
    var direction: String? = null

    @SerializedName("id")
    @Required
    var id: Int? = null

    override fun toString(): String {
        return "\n---------- ApiSyncObjectTicketsCheckingInformation ----------\n" +
                "checked : $checked\n" +
                "date : $date\n" +
                "direction : $direction\n" +
                "id : $id\n" +
                " ---------- End of ApiSyncObjectTicketsCheckingInformation ----------\n"
    }
}
