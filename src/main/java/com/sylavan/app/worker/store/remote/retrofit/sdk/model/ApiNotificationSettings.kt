/*
 * Groups a user's notification switches into push and email channels, each a nested ApiObject read
 * from its own JSON key. Neither is @Required, so a channel missing from the JSON stays null.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiNotificationSettings : ApiObject() {

    @SerializedName("push")
    var push: ApiNotificationSettingsPush? = null

    @SerializedName("email")
    var email: ApiNotificationSettingsEmail? = null

    override fun toString(): String =
            "\n---------- ApiNotificationSettings ----------\n" +
            "push : " + push + "\n" +
            "email : " + email + "\n" +
            " ---------- End of ApiNotificationSettings ----------\n"
}
