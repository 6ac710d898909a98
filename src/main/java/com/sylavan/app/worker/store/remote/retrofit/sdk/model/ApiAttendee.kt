/*
 * Carries one attendee entry that Gson reads from snake_case JSON keys, with an optional nested
 * pictures object; no property is marked Required, so any field may be null after parsing.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiAttendee : ApiObject() {

    /**
     * Boolean? gives three states: true, false, or null when the key is missing or holds JSON
     * null.
     */
    @SerializedName("approached")
    var approached: Boolean? = null

    @SerializedName("company")
    var company: String? = null

    @SerializedName("completed")
    var completed: Boolean? = null

    @SerializedName("country")
    var country: String? = null

    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("job")
    var job: String? = null

    @SerializedName("job_area")
    var jobArea: String? = null

    @SerializedName("last_name")
    var lastName: String? = null

    @SerializedName("pictures")
    var pictures: ApiAttendeePictures? = null

    /**
     * Fields appear in a fixed order that differs from the declaration order; the nested pictures
     * block is inserted through its own toString.
     */
    override fun toString(): String {
        return "\n---------- ApiAttendee ----------" +
                "\nid : $id" +
                "\nfirstName : $firstName" +
                "\nlastName : $lastName" +
                "\ncountry : $country" +
                "\njob : $job" +
                "\ncompany : $company" +
                "\njobArea : $jobArea" +
                "\napproached : $approached" +
                "\ncompleted : $completed" +
                "\npictures : $pictures" +
                "\n ---------- End of ApiAttendee ----------\n"
    }

}
