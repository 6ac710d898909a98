/*
 * Describes a single check record whose four properties are all marked Required; direction is read
 * into the nested two-value enum.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiChecking : ApiObject() {

    @SerializedName("check_date")
    @Required
    var checkDate: Long? = null

    @SerializedName("check_status")
    @Required
    var checkStatus: Boolean? = null

    @SerializedName("direction")
    @Required
    var direction: DirectionEnum? = null

    @SerializedName("id")
    @Required
    var id: Int? = null

    override fun toString(): String {
        return "\n---------- ApiChecking ----------" +
                "\ncheckDate : $checkDate" +
                "\ncheckStatus : $checkStatus" +
                "\ndirection : $direction" +
                "\nid : $id" +
                "\n ---------- End of ApiChecking ----------\n"
    }

    /**
     * The constants have no SerializedName, so Gson matches the JSON string exactly against IN or
     * OUT, and any other string yields null.
     */
    enum class DirectionEnum {
        IN,
        OUT
    }
}
