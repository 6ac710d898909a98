/*
 * Pairs a numeric id with a text label, both marked @Required but nullable with null defaults. Its
 * toString prints them one per line between banner lines.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiTag : ApiObject() {
    @Required
    @SerializedName("id")
    var id: Int? = null

    @Required
    @SerializedName("label")
    var label: String? = null

    override fun toString(): String {
        return "\n---------- ApiTag ----------\n" +
                "id : $id\n" +
                "label : $label\n" +
                " ---------- End of ApiTag ----------\n"
    }
}
