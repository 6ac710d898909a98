/*
 * Holds a parsed token: isValid needs tokenType and accessToken non-empty, and getHeader joins
 * them with one space, e.g. "Bearer abc".
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

class Token {

    @SerializedName("access_token")
    var accessToken: String = ""

    @SerializedName("token_type")
    var tokenType: String = ""

    var scope: String = ""

    @SerializedName("refresh_token")
    var refreshToken: String = ""

    @SerializedName("expires_in")
    var expiresIn: Int = -1

    var expiresAt: Long = -1

    /**
     * TextUtils.isEmpty also treats a null written by Gson from a JSON null as empty.
     */
    fun isValid(): Boolean = !TextUtils.isEmpty(tokenType) && !TextUtils.isEmpty(accessToken)

    fun getHeader(): String = tokenType + " " + accessToken
}
