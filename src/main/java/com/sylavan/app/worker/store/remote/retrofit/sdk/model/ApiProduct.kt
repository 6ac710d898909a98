/*
 * Holds one product entry as Gson reads it from JSON, linked to a ticket by ticketId and described
 * by the type_product_ keys stored flat on it, with a full dump in toString. Every field defaults
 * to null when its key is absent.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiProduct : ApiObject() {

    @SerializedName("created_at")
    var createdAt: Long? = null

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("product_status")
    var productStatus: Int? = null

    /**
     * Refers to a ticket by id only; no ApiTicket object is held here.
     */
    @SerializedName("ticket_id")
    var ticketId: Int? = null

    /**
     * Stored as a Double, while ApiOrder and ApiPayment keep their amount as a Float.
     */
    @SerializedName("total")
    var total: Double? = null

    @SerializedName("type_product_id")
    var typeProductId: Int? = null

    @SerializedName("type_product_name")
    var typeProductName: String? = null

    @SerializedName("type_product_type")
    var typeProductType: Int? = null

    @SerializedName("updated_at")
    var updatedAt: Long? = null

    @SerializedName("withdrawn_at")
    var withdrawnAt: Long? = null

    override fun toString(): String = "\n" +
            "---------- ApiProduct ----------\n" +
            "createdAt : $createdAt\n" +
            "id : $id\n" +
            "productStatus : $productStatus\n" +
            "ticketId : $ticketId\n" +
            "total : $total\n" +
            "typeProductId : $typeProductId\n" +
            "typeProductName : $typeProductName\n" +
            "typeProductType : $typeProductType\n" +
            "updatedAt : $updatedAt\n" +
            "withdrawnAt : $withdrawnAt\n" +
            " ---------- End of ApiProduct ----------\n"
}
