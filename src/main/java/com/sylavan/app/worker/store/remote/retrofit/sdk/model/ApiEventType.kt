/*
 * Maps a JSON object with an id and a name into nullable properties; neither is @Required, so
 * ApiObject.checkIntegrity accepts it even when both are missing.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiEventType : ApiObject() {

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("name")
    var name: String? = null

    override fun toString(): String =
            "\n---------- ApiEventType ----------\n" +
            "id : " + id + "\n" +
            "name : " + name + "\n" +
            " ---------- End of ApiEventType ----------\n"
}
