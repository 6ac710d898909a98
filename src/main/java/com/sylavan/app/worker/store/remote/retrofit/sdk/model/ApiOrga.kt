/*
 * Holds one organization as Gson reads it from JSON and dumps every field as text in toString. The
 * nested pictures, place and typeAsso values are ApiObject subclasses parsed by the same key
 * mapping, so one response fills the whole tree, with any absent key leaving its field null.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiOrga : ApiObject() {

    @SerializedName("created_at")
    var createdAt: Long? = null

    @SerializedName("id")
    @Required
    var id: Int? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("facebook_account")
    var facebookAccount: String? = null

    @SerializedName("following")
    var following: Boolean? = null

    @SerializedName("twitter_account")
    var twitterAccount: String? = null

    @SerializedName("events_count")
    var eventsCount: Int? = null

    @SerializedName("followers_count")
    var followersCount: Int? = null

    /**
     * Despite the plural key, this holds a single ApiPicture object, not a list.
     */
    @SerializedName("pictures")
    var pictures: ApiPicture? = null

    @SerializedName("place")
    var place: ApiPlace? = null

    @SerializedName("updated_at")
    var updatedAt: Long? = null

    @SerializedName("is_public")
    var isPublic: Boolean? = null

    /**
     * Unlike the other keys in this class, this JSON key is camelCase rather than snake_case.
     */
    @SerializedName("typeAsso")
    var typeAsso: ApiOrgaTypeAsso? = null

    override fun toString(): String = "\n" +
            "---------- ApiOrga ----------\n" +
            "createdAt : $createdAt\n" +
            "id : $id\n" +
            "name : $name\n" +
            "description : $description\n" +
            "facebookAccount : $facebookAccount\n" +
            "following : $following\n" +
            "twitterAccount : $twitterAccount\n" +
            "eventsCount : $eventsCount\n" +
            "followersCount : $followersCount\n" +
            "pictures : $pictures\n" +
            "place : $place\n" +
            "updatedAt : $updatedAt\n" +
            "isPublic : $isPublic\n" +
            "typeAsso : $typeAsso\n" +
            " ---------- End of ApiOrga ----------\n"
}
