/*
 * Holds first name, last name, contact information, comments and a ticket token as nullable
 * strings. Gson maps each one to the snake_case JSON key in its @SerializedName. Every field
 * starts null, so a key absent from the JSON stays null.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiPutApproach : ApiObject() {

    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("last_name")
    var lastName: String? = null

    @SerializedName("contact_informations")
    var contactInformations: String? = null

    @SerializedName("comments")
    var comments: String? = null

    @SerializedName("ticket_token")
    var ticketToken: String? = null

    /**
     * Prints each field on its own line between banner lines, and a null field shows as the text
     * null.
     */
    override fun toString(): String {
        return "\n---------- ApiPutApproach ----------\n" +
                "firstName : $firstName\n" +
                "lastName : $lastName\n" +
                "contactInformations : $contactInformations\n" +
                "comments : $comments\n" +
                "ticketToken : $ticketToken\n" +
                " ---------- End of ApiPutApproach ----------\n"
    }
}
