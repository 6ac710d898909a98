/*
 * Links a scan list to one product type by holding the entry id, an active flag, a max_scan count
 * and the nested ApiTypeProduct. All four are marked @Required but remain nullable.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiScanlistWorkshop : ApiObject() {

    @SerializedName("id")
    @Required
    var id: Int? = null

    @SerializedName("is_active")
    @Required
    var isActive: Boolean? = null

    /**
     * Not validated in this class, so any Int the JSON carries, or null, is stored as is.
     */
    @SerializedName("max_scan")
    @Required
    var maxScan: Int? = null

    @SerializedName("type_product")
    @Required
    var typeProduct: ApiTypeProduct? = null

    override fun toString(): String {
        return "\n---------- ApiScanlistWorkshop ----------\n" +
                "id : $id\n" +
                "isActive : $isActive\n" +
                "maxScan : $maxScan\n" +
                "typeProduct : $typeProduct\n" +
                " ---------- End of ApiScanlistWorkshop ----------\n"
    }
}
