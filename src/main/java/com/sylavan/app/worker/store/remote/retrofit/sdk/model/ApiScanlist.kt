/*
 * Describes a scan list through its counters, timestamps, flags, name and type, plus two nested
 * lists: one of ApiScanlistTypeTicket entries and one of ApiScanlistWorkshop entries. Gson fills
 * the properties from the snake_case keys. Most carry @Required, while is_dynamic, is_model and
 * both nested lists do not.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

@Suppress("LongLine")
class ApiScanlist : ApiObject() {

    /**
     * Kept as a separate Int from countTicket, and nothing here ties the two together or bounds
     * one by the other.
     */
    @SerializedName("count_checked")
    @Required
    var countChecked: Int? = null

    @SerializedName("count_ticket")
    @Required
    var countTicket: Int? = null

    /**
     * Timestamps arrive as Long numbers, and this class does no conversion to dates.
     */
    @SerializedName("created_at")
    @Required
    var createdAt: Long? = null

    @SerializedName("id")
    @Required
    var id: Int? = null

    @SerializedName("is_active")
    @Required
    var isActive: Boolean? = null

    @SerializedName("is_archive")
    @Required
    var isArchive: Boolean? = null

    @SerializedName("is_dynamic")
    var isDynamic: Boolean? = null

    @SerializedName("is_model")
    var isModel: Boolean? = null

    @SerializedName("name")
    @Required
    var name: String? = null

    /**
     * Null when the key is absent, which differs from an empty list, so callers iterating it
     * should handle both cases.
     */
    @SerializedName("scan_list_type_tickets")
    var scanListTypeTickets: List<ApiScanlistTypeTicket>? = null

    @SerializedName("scan_list_workshop")
    var scanListWorkshop: List<ApiScanlistWorkshop>? = null

    @SerializedName("type")
    @Required
    var type: Int? = null

    @SerializedName("updated_at")
    @Required
    var updatedAt: Long? = null

    /**
     * Lists print through Kotlin's List toString, so each element's own toString appears embedded
     * between brackets.
     */
    override fun toString(): String {
        return "\n---------- ApiScanlist ----------\n" +
                "countChecked : $countChecked\n" +
                "countTicket : $countTicket\n" +
                "createdAt : $createdAt\n" +
                "id : $id\n" +
                "isActive : $isActive\n" +
                "isArchive : $isArchive\n" +
                "isDynamic : $isDynamic\n" +
                "isModel : $isModel\n" +
                "name : $name\n" +
                "scanListTypeTickets : $scanListTypeTickets\n" +
                "scanListWorkshop : $scanListWorkshop\n" +
                "type : $type\n" +
                "updatedAt : $updatedAt\n" +
                " ---------- End of ApiScanlist ----------\n"
    }
}
