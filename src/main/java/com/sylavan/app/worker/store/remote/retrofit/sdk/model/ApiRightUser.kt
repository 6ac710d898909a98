/*
 * Holds three Boolean flags from event_receipt, event_seller and is_super_admin. Each is marked
 * @Required yet is still typed nullable with a null default, so Kotlin code cannot assume they are
 * set.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiRightUser : ApiObject() {

    @SerializedName("event_receipt")
    @Required
    var eventReceipt: Boolean? = null

    @SerializedName("event_seller")
    @Required
    var eventSeller: Boolean? = null

    @SerializedName("is_super_admin")
    @Required
    var isSuperAdmin: Boolean? = null

    override fun toString(): String {
        return "\n---------- ApiRightUser ----------\n" +
                "eventReceipt : $eventReceipt\n" +
                "eventSeller : $eventSeller\n" +
                "isSuperAdmin : $isSuperAdmin\n" +
                " ---------- End of ApiRightUser ----------\n"
    }
}
