/*
 * Holds one payment as Gson reads it from JSON, with the user and owner as nested objects, and
 * dumps every field in toString, including those nested blocks through their own toString.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiPayment : ApiObject() {

    @SerializedName("amount")
    var amount: Float? = null

    @SerializedName("created_at")
    var createdAt: Long? = null

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("origin")
    @Required
    var origin: Int? = null

    @SerializedName("reference")
    var reference: String? = null

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("type")
    @Required
    var type: Int? = null

    @SerializedName("updated_at")
    var updatedAt: Long? = null

    @SerializedName("user")
    var user: ApiUser? = null

    /**
     * Parsed independently of user, so either may be present without the other.
     */
    @SerializedName("owner")
    var owner: ApiOwner? = null

    override fun toString(): String = "\n" +
            "---------- ApiPayment ----------\n" +
            "amount : $amount\n" +
            "createdAt : $createdAt\n" +
            "id : $id\n" +
            "origin : $origin\n" +
            "reference : $reference\n" +
            "status : $status\n" +
            "type : $type\n" +
            "updatedAt : $updatedAt\n" +
            "user : $user\n" +
            "owner : $owner\n" +
            " ---------- End of ApiPayment ----------\n"
}
