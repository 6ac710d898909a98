package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * API object for a type product.
 *
 *
 */
class ApiTypeProduct : ApiObject() {

    // "begin" : Long
    @SerializedName("begin") var begin: Long? = null

    // "created_at" : Long
    @SerializedName("created_at") var createdAt: Long? = null

    // "end" : Long
    @SerializedName("end") var end: Long? = null

    // "id" : Int
    @SerializedName("id") @Required var id: Int? = null

    // "is_active" : Boolean
    @SerializedName("is_active") var isActive: Boolean? = null

    // "tva" : Double
    @SerializedName("tva") var tva: Double? = null

    // "updated_at" : Long
    @SerializedName("updated_at") var updatedAt: Long? = null

    /**
     * Prints id and isActive first, then tva, then begin, end, createdAt and updatedAt as raw Long
     * values with no date formatting. Any unset property appears as "null".
     */
    override fun toString(): String {
        return "\n---------- ApiTypeProduct ----------\nid : ${this.id}\nisActive : ${this.isActive}\ntva : ${this.tva}\nbegin : ${this.begin}\nend : ${this.end}\ncreatedAt : ${this.createdAt}\nupdatedAt : ${this.updatedAt}\n ---------- End of ApiTypeProduct ----------\n"
    }

}
