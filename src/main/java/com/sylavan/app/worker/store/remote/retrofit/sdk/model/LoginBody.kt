/*
 * Gson turns this into the login request JSON, writing annotated properties under their snake_case
 * keys.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class LoginBody {

    @SerializedName("client_id")
    var clientId: String? = null

    @SerializedName("client_secret")
    var clientSecret: String? = null

    @SerializedName("facebook_id")
    var facebookId: String? = null

    @SerializedName("grant_type")
    var grantType: String? = null

    @SerializedName("first_name")
    var firstname: String? = null

    @SerializedName("last_name")
    var lastname: String? = null

    /**
     * Unannotated, so password, scope and username are keyed by property name under Gson's naming
     * policy.
     */
    var password: String? = null

    var scope: String? = null

    var username: String? = null
}
