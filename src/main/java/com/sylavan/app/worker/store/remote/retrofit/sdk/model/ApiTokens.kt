/*
 * Carries a token response as Gson maps it: access and refresh token strings, a lifetime read from
 * expires_in, a scope and a token type, all nullable and null until filled.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * API object for a tokens.
 *
 *
 */
class ApiTokens : ApiObject() {

    // "access_token" : String
    @SerializedName("access_token") var accessToken: String? = null

    // "expires_in" : Long
    @SerializedName("expires_in") var expiresIn: Long? = null

    // "refresh_token" : String
    @SerializedName("refresh_token") var refreshToken: String? = null

    // "scope" : String
    @SerializedName("scope") var scope: String? = null

    // "token_type" : String
    @SerializedName("token_type") var tokenType: String? = null

    /**
     * Prints the five fields in the order access token, expiry, type, scope, refresh token, with
     * an unset field shown as "null".
     */
    override fun toString(): String {
        return "\n---------- ApiTokens ----------\naccessToken : ${this.accessToken}\nexpiresIn : ${this.expiresIn}\ntokenType : ${this.tokenType}\nscope : ${this.scope}\nrefreshToken : ${this.refreshToken}\n ---------- End of ApiTokens ----------\n"
    }

}
