/*
 * Holds one graph point read from JSON, with every value kept as a String, including count. id,
 * count and year carry @Required, so ApiObject.checkIntegrity returns false when any of the three
 * is null. For example, an object with id and count but no year fails, while minute, hour, day,
 * week and month may all be absent.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiGraphData : ApiObject() {

    @SerializedName("id")
    @Required
    var id: String? = null

    @SerializedName("count")
    @Required
    var count: String? = null

    @SerializedName("minute")
    var minute: String? = null

    @SerializedName("hour")
    var hour: String? = null

    @SerializedName("day")
    var day: String? = null

    @SerializedName("week")
    var week: String? = null

    @SerializedName("month")
    var month: String? = null

    @SerializedName("year")
    @Required
    var year: String? = null

    override fun toString(): String =
            "\n---------- ApiGraphData ----------\n" +
            "id : " + id + "\n" +
            "count : " + count + "\n" +
            "minute : " + minute + "\n" +
            "hour : " + hour + "\n" +
            "day : " + day + "\n" +
            "week : " + week + "\n" +
            "month : " + month + "\n" +
            "year : " + year + "\n" +
            " ---------- End of ApiGraphData ----------\n"
}
