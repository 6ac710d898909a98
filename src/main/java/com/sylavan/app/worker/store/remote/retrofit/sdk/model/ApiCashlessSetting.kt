/*
 * Holds a settings record with two flags and two timestamps that Gson parses from snake_case keys;
 * nothing here is Required, so each of the five properties may be null.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiCashlessSetting : ApiObject() {

    @SerializedName("created_at")
    var createdAt: Long? = null

    @SerializedName("id")
    var id: Int? = null

    /**
     * Gson binds by the SerializedName key, so renaming the Kotlin property leaves the JSON
     * contract unchanged.
     */
    @SerializedName("is_pin_secured")
    var isPinSecured: Boolean? = null

    @SerializedName("show_alert_threshold")
    var showAlertThreshold: Boolean? = null

    @SerializedName("updated_at")
    var updatedAt: Long? = null

    override fun toString(): String {
        return "\n---------- ApiCashlessSetting ----------" +
                "\nid : $id" +
                "\nshowAlertThreshold : $showAlertThreshold" +
                "\nisPinSecured : $isPinSecured" +
                "\ncreatedAt : $createdAt" +
                "\nupdatedAt : $updatedAt" +
                "\n ---------- End of ApiCashlessSetting ----------\n"
    }

}
