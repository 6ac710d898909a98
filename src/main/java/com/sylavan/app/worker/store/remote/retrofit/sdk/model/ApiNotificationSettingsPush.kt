/*
 * Holds the push channel switches, one nullable Boolean per JSON key, with the same keys as the
 * email channel plus event_recall. Nothing here is @Required, so checkIntegrity accepts any subset
 * of keys. Missing keys stay null instead of defaulting to false.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiNotificationSettingsPush : ApiObject() {

    @SerializedName("event_invitation")
    var eventInvitation: Boolean? = null

    @SerializedName("event_edit")
    var eventEdit: Boolean? = null

    /**
     * Only the push channel has this key; the email class has no counterpart.
     */
    @SerializedName("event_recall")
    var eventRecall: Boolean? = null

    @SerializedName("user_invitation")
    var userInvitation: Boolean? = null

    @SerializedName("user_accepted")
    var userAccepted: Boolean? = null

    @SerializedName("asso_event_create")
    var assoEventCreate: Boolean? = null

    @SerializedName("event_give_ticket")
    var eventGiveTicket: Boolean? = null

    @SerializedName("recommendation")
    var recommendation: Boolean? = null

    @SerializedName("sponsoring")
    var sponsoring: Boolean? = null

    /**
     * Prints the nine switches in declaration order, with null for any absent key.
     */
    override fun toString(): String =
            "\n---------- ApiNotificationSettingsPush ----------\n" +
            "eventInvitation : " + eventInvitation + "\n" +
            "eventEdit : " + eventEdit + "\n" +
            "eventRecall : " + eventRecall + "\n" +
            "userInvitation : " + userInvitation + "\n" +
            "userAccepted : " + userAccepted + "\n" +
            "assoEventCreate : " + assoEventCreate + "\n" +
            "eventGiveTicket : " + eventGiveTicket + "\n" +
            "recommendation : " + recommendation + "\n" +
            "sponsoring : " + sponsoring + "\n" +
            " ---------- End of ApiNotificationSettingsPush ----------\n"
}
