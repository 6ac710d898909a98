/*
 * Pairs an organization type's id and name as Gson reads them from JSON, both null when their keys
 * are missing, and prints them in toString.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiOrgaType : ApiObject() {

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("name")
    var name: String? = null

    override fun toString(): String = "\n" +
            "---------- ApiOrgaType ----------\n" +
            "id : $id\n" +
            "name : $name\n" +
            " ---------- End of ApiOrgaType ----------\n"
}
