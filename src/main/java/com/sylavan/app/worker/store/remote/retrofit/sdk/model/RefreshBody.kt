/*
 * Gson serializes this into the token-refresh request JSON; scope, having no @SerializedName, is
 * keyed by its property name.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class RefreshBody {

    @SerializedName("client_id")
    var clientId: String? = null

    @SerializedName("client_secret")
    var clientSecret: String? = null

    @SerializedName("grant_type")
    var grantType: String? = null

    var scope: String? = null

    @SerializedName("refresh_token")
    var refreshToken: String? = null
}
