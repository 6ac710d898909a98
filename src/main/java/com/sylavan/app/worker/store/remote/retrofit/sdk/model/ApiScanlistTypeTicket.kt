/*
 * Links a scan list to one ticket type by holding the entry id, an active flag, a max_scan count
 * and the nested ApiTypeTicket. All four are marked @Required but remain nullable.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiScanlistTypeTicket : ApiObject() {

    @SerializedName("id")
    @Required
    var id: Int? = null

    @SerializedName("is_active")
    @Required
    var isActive: Boolean? = null

    /**
     * An Int with no range check here, so zero, negative or null values pass through unchanged.
     */
    @SerializedName("max_scan")
    @Required
    var maxScan: Int? = null

    @SerializedName("type_ticket")
    @Required
    var typeTicket: ApiTypeTicket? = null

    override fun toString(): String {
        return "\n---------- ApiScanlistTypeTicket ----------\n" +
                "id : $id\n" +
                "isActive : $isActive\n" +
                "maxScan : $maxScan\n" +
                "typeTicket : $typeTicket\n" +
                " ---------- End of ApiScanlistTypeTicket ----------\n"
    }
}
