/*
 * Models an event as JSON with flat scalar fields and seven nested objects (ApiOrga, ApiPicture,
 * ApiPlace, ApiRightUser, ApiEventSettings, ApiTicketing, ApiEventType) that Gson parses through
 * their own classes; only id and name are marked Required.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiEvent : ApiObject() {

    /**
     * begin, end, createdAt and updatedAt are Long, so a JSON number too large for a Long or with
     * a fractional part fails the parse.
     */
    @SerializedName("begin")
    var begin: Long? = null

    @SerializedName("count_tickets")
    var countTickets: Int? = null

    @SerializedName("created_at")
    var createdAt: Long? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("end")
    var end: Long? = null

    @SerializedName("has_workshops")
    var hasWorkshops: Boolean? = null

    /**
     * id is Int?, so an id beyond the 32-bit range makes Gson throw during parsing instead of
     * wrapping.
     */
    @SerializedName("id")
    @Required
    var id: Int? = null

    /**
     * Each is_ flag is a nullable Boolean, so a caller testing it must treat null, meaning absent
     * or JSON null, separately from false.
     */
    @SerializedName("is_canceled")
    var isCanceled: Boolean? = null

    @SerializedName("is_cooptation")
    var isCooptation: Boolean? = null

    @SerializedName("is_draft")
    var isDraft: Boolean? = null

    @SerializedName("is_public")
    var isPublic: Boolean? = null

    @SerializedName("is_sponsored")
    var isSponsored: Boolean? = null

    @SerializedName("is_sponsored_premium")
    var isSponsoredPremium: Boolean? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("name")
    @Required
    var name: String? = null

    @SerializedName("orga")
    var orga: ApiOrga? = null

    @SerializedName("password")
    var password: String? = null

    /**
     * The key pictures maps to the singular ApiPicture type here, whereas in ApiAttendee the same
     * key maps to ApiAttendeePictures.
     */
    @SerializedName("pictures")
    var pictures: ApiPicture? = null

    @SerializedName("place")
    var place: ApiPlace? = null

    @SerializedName("right_user")
    var rightUser: ApiRightUser? = null

    @SerializedName("settings")
    var settings: ApiEventSettings? = null

    @SerializedName("slug")
    var slug: String? = null

    @SerializedName("ticketing")
    var ticketing: ApiTicketing? = null

    @SerializedName("type")
    var type: ApiEventType? = null

    @SerializedName("updated_at")
    var updatedAt: Long? = null

    @SerializedName("widget_url")
    var widgetUrl: String? = null

    /**
     * Lists all 26 properties, with nested objects contributing their own toString text; password
     * and name appear in swapped order compared with the declarations.
     */
    override fun toString(): String {
        return "\n---------- ApiEvent ----------" +
                "\nbegin : $begin" +
                "\ncreatedAt : $createdAt" +
                "\ncountTickets : $countTickets" +
                "\ndescription : $description" +
                "\nend : $end" +
                "\nhasWorkshops : $hasWorkshops" +
                "\nid : $id" +
                "\nisCanceled : $isCanceled" +
                "\nisCooptation : $isCooptation" +
                "\nisDraft : $isDraft" +
                "\nisPublic : $isPublic" +
                "\nisSponsored : $isSponsored" +
                "\nisSponsoredPremium : $isSponsoredPremium" +
                "\nlink : $link" +
                "\npassword : $password" +
                "\nname : $name" +
                "\norga : $orga" +
                "\npictures : $pictures" +
                "\nplace : $place" +
                "\nrightUser : $rightUser" +
                "\nsettings : $settings" +
                "\nslug : $slug" +
                "\nticketing : $ticketing" +
                "\ntype : $type" +
                "\nupdatedAt : $updatedAt" +
                "\nwidgetUrl : $widgetUrl" +
                "\n ---------- End of ApiEvent ----------\n"
    }

}
