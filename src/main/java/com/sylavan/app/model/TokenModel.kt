/*
 * Holds access and refresh token strings with scope and expiry values, defaulting to empty or
 * zero.
 */
package com.sylavan.app.model

data class TokenModel(
    var accessToken: String = "",
    var refreshToken: String = "",
    var tokenType: String = "",
    var scope: String = "",
    var expiresIn: Int = 0,
    var expiresAt: Long = 0
)
