/*
 * Holds one user record as Gson reads it from JSON, each property filled from the snake_case key
 * named in its @SerializedName. Every property is nullable and starts as null, so a key missing
 * from the response just leaves that property null. Nested pictures, tag and event-type values are
 * parsed into their own model classes, and toString prints every field for logging.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiUser : ApiObject() {

    @SerializedName("birth_date")
    var birthDate: String? = null

    @SerializedName("city")
    var city: String? = null

    @SerializedName("email_address")
    var emailAddress: String? = null

    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("follow_orga_count")
    var followOrgaCount: Int? = null

    @SerializedName("gender_id")
    var genderId: Int? = null

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("is_super_admin")
    var isSuperAdmin: Boolean? = null

    @SerializedName("last_name")
    var lastName: String? = null

    @SerializedName("pictures")
    var pictures: ApiPicture? = null

    @SerializedName("event_tags")
    var eventTags: List<ApiTag>? = null

    @SerializedName("type_events")
    var typeEvents: List<ApiEventType>? = null

    /**
     * Builds a framed multi-line dump; null fields print as "null", and the lists print through
     * each element's own toString.
     */
    override fun toString(): String {
        return "\n---------- ApiUser ----------\n" +
                "birthDate : $birthDate\n" +
                "city : $city\n" +
                "emailAddress : $emailAddress\n" +
                "firstName : $firstName\n" +
                "followOrgaCount : $followOrgaCount\n" +
                "genderId : $genderId\n" +
                "id : $id\n" +
                "isSuperAdmin : $isSuperAdmin\n" +
                "lastName : $lastName\n" +
                "pictures : $pictures\n" +
                "eventTags : $eventTags\n" +
                "typeEvents : $typeEvents\n" +
                " ---------- End of ApiUser ----------\n"
    }
}
