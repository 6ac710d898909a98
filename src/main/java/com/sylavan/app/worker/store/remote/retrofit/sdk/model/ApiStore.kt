/*
 * Holds a store's id, active flag and numeric type as nullable values that Gson binds to the keys
 * id, is_active and type. None is marked @Required, and toString prints the three on separate
 * lines.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiStore : ApiObject() {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("is_active")
    var isActive: Boolean? = null

    @SerializedName("type")
    var type: Int? = null

    override fun toString(): String {
        return "\n---------- ApiStore ----------\n" +
                "id : $id\n" +
                "isActive : $isActive\n" +
                "type : $type\n" +
                " ---------- End of ApiStore ----------\n"
    }
}
