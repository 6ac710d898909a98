/*
 * Gathers client, grant and user values for an object that Gson writes with snake_case keys;
 * scope, grantType, clientId and clientSecret are marked Required, while the other six are
 * optional.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiCredentials : ApiObject() {

    /**
     * The properties stay nullable even where Required, so the compiler does not stop an instance
     * from being built with clientId unset.
     */
    @SerializedName("client_id")
    @Required
    var clientId: String? = null

    @SerializedName("client_secret")
    @Required
    var clientSecret: String? = null

    @SerializedName("facebook_id")
    var facebookId: String? = null

    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("grant_type")
    @Required
    var grantType: String? = null

    @SerializedName("last_name")
    var lastName: String? = null

    @SerializedName("password")
    var password: String? = null

    @SerializedName("refresh_token")
    var refreshToken: String? = null

    @SerializedName("scope")
    @Required
    var scope: String? = null

    @SerializedName("username")
    var username: String? = null

    /**
     * Output covers all ten properties in an order that differs from the declarations, and a
     * property that is null shows as the text null.
     */
    override fun toString(): String {
        return "\n---------- ApiCredentials ----------" +
                "\nscope : $scope" +
                "\ngrantType : $grantType" +
                "\nclientId : $clientId" +
                "\nclientSecret : $clientSecret" +
                "\nusername : $username" +
                "\npassword : $password" +
                "\nfacebookId : $facebookId" +
                "\nfirstName : $firstName" +
                "\nlastName : $lastName" +
                "\nrefreshToken : $refreshToken" +
                "\n ---------- End of ApiCredentials ----------\n"
    }

}
