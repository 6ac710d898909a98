/*
 * Holds the id and name that ApiOrga reads from its typeAsso key, as parsed by Gson, and prints
 * both in toString; either stays null if its key is absent.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiOrgaTypeAsso : ApiObject() {

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("name")
    var name: String? = null

    override fun toString(): String = "\n" +
            "---------- ApiOrgaTypeAsso ----------\n" +
            "id : $id\n" +
            "name : $name\n" +
            " ---------- End of ApiOrgaTypeAsso ----------\n"
}
