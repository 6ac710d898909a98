/*
 * Holds one record that Gson reads from or writes to JSON, with each property bound to a
 * snake_case key by SerializedName; toString renders every property as a labelled block for
 * logging.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiApproach : ApiObject() {

    @SerializedName("comments")
    var comments: String? = null

    @SerializedName("contact_informations")
    var contactInformations: String? = null

    /**
     * Six of the nine properties carry Required, yet all stay nullable with a null default, so a
     * key absent from the JSON leaves the property null.
     */
    @SerializedName("created_at")
    @Required
    var createdAt: Long? = null

    @SerializedName("first_name")
    @Required
    var firstName: String? = null

    @SerializedName("id")
    @Required
    var id: Int? = null

    @SerializedName("last_name")
    @Required
    var lastName: String? = null

    @SerializedName("ticket_token")
    var ticketToken: String? = null

    @SerializedName("updated_at")
    @Required
    var updatedAt: Long? = null

    /**
     * Nested user object that Gson fills through ApiUser's own fields; its text in toString comes
     * from ApiUser.
     */
    @SerializedName("user")
    @Required
    var user: ApiUser? = null

    override fun toString(): String {
        return "\n---------- ApiApproach ----------" +
                "\nid : $id" +
                "\ncreatedAt : $createdAt" +
                "\nupdatedAt : $updatedAt" +
                "\nfirstName : $firstName" +
                "\nlastName : $lastName" +
                "\ncontactInformations : $contactInformations" +
                "\ncomments : $comments" +
                "\nticketToken : $ticketToken" +
                "\nuser : $user" +
                "\n ---------- End of ApiApproach ----------\n"
    }

}
