/*
 * Holds the manager nested inside a workshop's JSON: Gson fills the id and email address from
 * their keys, and toString prints both in a framed block.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiWorkshopManager : ApiObject() {

    @SerializedName("email_address")
    var emailAddress: String? = null

    @SerializedName("id")
    var id: Int? = null

    override fun toString(): String {
        return "\n---------- ApiWorkshopManager ----------\n" +
                "id : $id\n" +
                "emailAddress : $emailAddress\n" +
                " ---------- End of ApiWorkshopManager ----------\n"
    }
}
