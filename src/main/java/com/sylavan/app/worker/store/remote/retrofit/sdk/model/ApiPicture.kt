/*
 * Holds a picture id plus several named String variants as Gson reads them from JSON, any of which
 * is null when its key is absent, and prints them all in toString.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiPicture : ApiObject() {

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("big")
    var big: String? = null

    @SerializedName("cover")
    var cover: String? = null

    @SerializedName("facebook")
    var facebook: String? = null

    @SerializedName("original")
    var original: String? = null

    @SerializedName("profile")
    var profile: String? = null

    /**
     * The variants print in declaration order, one per line between the header and footer lines.
     */
    override fun toString(): String =
            "\n" +
                    "---------- ApiPicture ----------\n" +
                    "id : $id\n" +
                    "big : $big\n" +
                    "cover : $cover\n" +
                    "facebook : $facebook\n" +
                    "original : $original\n" +
                    "profile : $profile\n" +
                    " ---------- End of ApiPicture ----------\n"
}
