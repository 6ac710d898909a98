/*
 * Groups a scan list id, an os string and a list of ApiSyncObjectTicketsCheckingInformation
 * entries into one object that Gson serializes with snake_case keys.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiSyncObject : ApiObject() {

    @SerializedName("os")
    var os: String? = null

    @SerializedName("scanlist_id")
    @Required
    var scanlistId: Int? = null

    /**
     * Both the list and each entry are nullable, so an element may be null even when the list is
     * present.
     */
    @SerializedName("tickets_checking_information")
    @Required
    var ticketsCheckingInformation: List<ApiSyncObjectTicketsCheckingInformation?>? = null

    override fun toString(): String {
        return "\n---------- ApiSyncObject ----------\n" +
                "os : $os\n" +
                "scanlistId : $scanlistId\n" +
                "ticketsCheckingInformation : $ticketsCheckingInformation\n" +
                " ---------- End of ApiSyncObject ----------\n"
    }
}
