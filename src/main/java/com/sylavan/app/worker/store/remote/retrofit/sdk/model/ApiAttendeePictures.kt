/*
 * Wraps the single profile string nested under an attendee's pictures key; its toString output
 * begins with a newline, so it starts on its own line inside the parent's text.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiAttendeePictures : ApiObject() {

    @SerializedName("profile")
    var profile: String? = null

    override fun toString(): String {
        return "\n---------- ApiAttendeePictures ----------" +
                "\nprofile : $profile" +
                "\n ---------- End of ApiAttendeePictures ----------\n"
    }

}
