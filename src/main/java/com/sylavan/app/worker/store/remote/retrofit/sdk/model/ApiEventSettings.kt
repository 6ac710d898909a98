/*
 * Holds the per-event flags that Gson reads from JSON, filling each property from the snake_case
 * key in its @SerializedName. Every property is a nullable Boolean, so a key absent from the
 * response leaves it null rather than false. Callers must therefore tell an unknown setting apart
 * from a disabled one.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiEventSettings : ApiObject() {

    @SerializedName("is_protected_by_password")
    var isProtectedByPassword: Boolean? = null

    @SerializedName("has_networking")
    var hasNetworking: Boolean? = null

    @SerializedName("has_cashless")
    var hasCashless: Boolean? = null

    @SerializedName("has_payintech")
    var hasPayintech: Boolean? = null

    @SerializedName("has_exhibit")
    var hasExhibit: Boolean? = null

    @SerializedName("has_moderation")
    var hasModeration: Boolean? = null

    /**
     * Builds a multi-line block for logging, one flag per line; a flag that was never set prints
     * as the word null.
     */
    override fun toString(): String =
            "\n---------- ApiEventSettings ----------\n" +
            "isProtectedByPassword : " + isProtectedByPassword + "\n" +
            "hasNetworking : " + hasNetworking + "\n" +
            "hasCashless : " + hasCashless + "\n" +
            "hasPayintech : " + hasPayintech + "\n" +
            "hasExhibit : " + hasExhibit + "\n" +
            "hasModeration : " + hasModeration + "\n" +
            " ---------- End of ApiEventSettings ----------\n"
}
