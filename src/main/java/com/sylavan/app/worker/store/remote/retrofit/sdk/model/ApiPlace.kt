/*
 * Describes one place, with address text and coordinates, as Gson reads it from JSON, and dumps
 * all of it in toString; any absent key leaves its field null.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiPlace : ApiObject() {

    @SerializedName("city")
    var city: String? = null

    @SerializedName("country")
    var country: String? = null

    @SerializedName("id")
    @Required
    var id: Int? = null

    /**
     * Latitude and longitude are separate nullable Doubles, so one can be set without the other;
     * check both before using a position.
     */
    @SerializedName("latitude")
    var latitude: Double? = null

    @SerializedName("longitude")
    var longitude: Double? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("streets")
    var streets: String? = null

    @SerializedName("zipcode")
    var zipcode: String? = null

    override fun toString(): String =
            "\n" +
                    "---------- ApiPlace ----------\n" +
                    "city : $city\n" +
                    "country : $country\n" +
                    "id : $id\n" +
                    "latitude : $latitude\n" +
                    "longitude : $longitude\n" +
                    "name : $name\n" +
                    "streets : $streets\n" +
                    "zipcode : $zipcode\n" +
                    " ---------- End of ApiPlace ----------\n"
}
