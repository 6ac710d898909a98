/*
 * Carries an owner's id, first and last name and email address as Gson parses them from JSON, each
 * null when its key is absent, and prints all four in toString.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiOwner : ApiObject() {

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("last_name")
    var lastName: String? = null

    @SerializedName("email_address")
    var emailAddress: String? = null

    override fun toString(): String = "\n" +
            "---------- ApiOwner ----------\n" +
            "id : $id\n" +
            "firstName : $firstName\n" +
            "lastName : $lastName\n" +
            "emailAddress : $emailAddress\n" +
            " ---------- End of ApiOwner ----------\n"
}
