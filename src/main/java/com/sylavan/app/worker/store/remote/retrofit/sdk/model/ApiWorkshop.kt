/*
 * Holds one workshop record parsed by Gson, each nullable property bound to the JSON key in its
 * @SerializedName and left null when that key is missing. Nested manager, pictures, room, sessions
 * and store values become their own model objects, so parsing one workshop parses that whole tree.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiWorkshop : ApiObject() {

    /**
     * Read as a Long, so the JSON value must be a whole number in Long range.
     */
    @SerializedName("created_at")
    var createdAt: Long? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("is_active")
    var isActive: Boolean? = null

    @SerializedName("manager")
    var manager: ApiWorkshopManager? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("pictures")
    var pictures: ApiPicture? = null

    @SerializedName("position")
    var position: Int? = null

    @SerializedName("room")
    var room: ApiTypeTicketForm? = null

    @SerializedName("sessions")
    var sessions: List<ApiSession>? = null

    @SerializedName("store")
    var store: ApiStore? = null

    @SerializedName("updated_at")
    var updatedAt: Long? = null

    /**
     * Lists fields in a different order from their declarations, starting with id and name.
     */
    override fun toString(): String {
        return "\n---------- ApiWorkshop ----------\n" +
                "id : $id\n" +
                "name : $name\n" +
                "description : $description\n" +
                "isActive : $isActive\n" +
                "createdAt : $createdAt\n" +
                "updatedAt : $updatedAt\n" +
                "position : $position\n" +
                "sessions : $sessions\n" +
                "pictures : $pictures\n" +
                "manager : $manager\n" +
                "room : $room\n" +
                "store : $store\n" +
                " ---------- End of ApiWorkshop ----------\n"
    }
}
