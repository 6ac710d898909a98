/*
 * Maps a JSON object down to just its id key; Gson ignores any other keys in the payload during
 * parsing.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiCashless : ApiObject() {

    @SerializedName("id")
    var id: Int? = null

    override fun toString(): String {
        return "\n---------- ApiCashless ----------" +
                "\nid : $id" +
                "\n ---------- End of ApiCashless ----------\n"
    }
}
