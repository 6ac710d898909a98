/*
 * Carries a user's profile fields, from names, city and email to gender id, admin flag and follow
 * count, in nullable properties that Gson binds by the snake_case keys in @SerializedName. It also
 * holds a list of event tag ids and a nested ApiPicture object.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

@Suppress("LongLine")
class ApiPutUser : ApiObject() {

    @SerializedName("birth_date")
    var birthDate: String? = null

    @SerializedName("city")
    var city: String? = null

    @SerializedName("email_address")
    var emailAddress: String? = null

    /**
     * Both the list and its elements may be null, so readers must check each entry before using it
     * as an Int.
     */
    @SerializedName("event_tag_ids")
    var eventTagIds: List<Int?>? = null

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

    /**
     * Dumps every field one per line, with eventTagIds last rather than in declaration order.
     * Pictures prints through its own toString.
     */
    override fun toString(): String {
        return "\n---------- ApiPutUser ----------\n" +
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
                "eventTagIds : $eventTagIds\n" +
                " ---------- End of ApiPutUser ----------\n"
    }
}
