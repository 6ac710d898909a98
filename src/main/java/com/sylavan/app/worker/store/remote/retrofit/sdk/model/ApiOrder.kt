/*
 * Holds one order as Gson reads it from JSON, each field filled from the key named in its
 * @SerializedName, and dumps it as text in toString. Every field is nullable and starts as null,
 * so a key missing from the response leaves that field null.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiOrder : ApiObject() {

    @SerializedName("amount")
    var amount: Float? = null

    @SerializedName("created_at")
    var createdAt: Long? = null

    @SerializedName("event")
    var event: ApiEvent? = null

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("origin")
    var origin: Int? = null

    /**
     * Each element is parsed into ApiProduct by the same key mapping; an absent key yields null
     * rather than an empty list.
     */
    @SerializedName("products")
    var products: List<ApiProduct>? = null

    @SerializedName("reference")
    var reference: String? = null

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("tickets")
    var tickets: List<ApiTicket>? = null

    @SerializedName("type")
    var type: Int? = null

    @SerializedName("updated_at")
    var updatedAt: Long? = null

    @SerializedName("user_id")
    var userId: Int? = null

    /**
     * Nested values print through their own toString, so event, products and tickets appear as
     * full inner blocks inside this dump.
     */
    override fun toString(): String = "\n" +
            "---------- ApiOrder ----------\n" +
            "amount : $amount\n" +
            "createdAt : $createdAt\n" +
            "event : $event\n" +
            "id : $id\n" +
            "origin : $origin\n" +
            "products : $products\n" +
            "reference : $reference\n" +
            "status : $status\n" +
            "tickets : $tickets\n" +
            "type : $type\n" +
            "updatedAt : $updatedAt\n" +
            "userId : $userId\n" +
            " ---------- End of ApiOrder ----------\n"
}
