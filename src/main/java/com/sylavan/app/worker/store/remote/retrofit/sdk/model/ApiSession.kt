/*
 * Represents a session with begin, end, created and updated timestamps as Longs, an active flag, a
 * position, a tva Double and a nested ApiWorkshop. Only id is marked @Required, and Gson binds
 * each field by its snake_case key.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiSession : ApiObject() {

    @SerializedName("begin")
    var begin: Long? = null

    @SerializedName("created_at")
    var createdAt: Long? = null

    @SerializedName("end")
    var end: Long? = null

    @Required
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("is_active")
    var isActive: Boolean? = null

    @SerializedName("position")
    var position: Int? = null

    /**
     * Stored as a Double, so values read from JSON keep their fractional part, and no rounding
     * happens in this class.
     */
    @SerializedName("tva")
    var tva: Double? = null

    @SerializedName("updated_at")
    var updatedAt: Long? = null

    @SerializedName("workshop")
    var workshop: ApiWorkshop? = null

    /**
     * Prints position after updatedAt, which is not the declaration order.
     */
    override fun toString(): String {
        return "\n---------- ApiSession ----------\n" +
                "begin : $begin\n" +
                "createdAt : $createdAt\n" +
                "end : $end\n" +
                "id : $id\n" +
                "isActive : $isActive\n" +
                "tva : $tva\n" +
                "updatedAt : $updatedAt\n" +
                "position : $position\n" +
                "workshop : $workshop\n" +
                " ---------- End of ApiSession ----------\n"
    }
}
