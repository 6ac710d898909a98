/*
 * Wraps the single has_networking flag of a JSON response; a missing key leaves it null, and with
 * no @Required field it always passes checkIntegrity.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiHasNetworking : ApiObject() {

    @SerializedName("has_networking")
    var hasNetworking: Boolean? = null

    override fun toString(): String =
            "\n---------- ApiHasNetworking ----------\n" +
            "hasNetworking : " + hasNetworking + "\n" +
            " ---------- End of ApiHasNetworking ----------\n"
}
