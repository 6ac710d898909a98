/*
 * Defines the Realm-stored record for an event, flattening its place, type, organizer and
 * ticketing details into plain fields. The companion object's strings name the fields that Realm
 * queries filter or sort on.
 */
package com.sylavan.app.worker.store.local.realm.model

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey

/**
 * Declared open because Realm generates a proxy subclass of each model class at build time.
 */
open class RealmEvent : RealmObject() {

    @PrimaryKey
    var id = 0
    /**
     * Indexed so that equality filters on this flag, and on isDeleted below, use the index instead
     * of scanning every row.
     */
    @Index
    var isUser = false
    @Index
    var isDeleted = false
    var name = ""
    var desc = ""
    var begin = 0L
    var end = 0L
    var imageUrl = ""
    var placeName = ""
    var placeStreets = ""
    var placeZipcode = ""
    var placeCity = ""
    var placeCountry = ""
    var placeLatitude = 0.0
    var placeLongitude = 0.0

    var typeId = 0
    var type = ""
    var orgaId = 0
    var orgaName = ""
    var orgaImageCoverUrl = ""
    var orgaImageProfileUrl = ""
    var orgaFollowing = false
    var minTicketAmount = 0.0
    var isSponsored = false
    var isTicketingOpen = false
    var url = ""
    var widgetUrl = ""
    var hasNetworking = false
    var hasWorkshops = false
    var hasModeration = false
    var ticketCount = 0

    // Field names used in Realm queries
    companion object {
        /**
         * These strings must match the property names exactly; renaming a property without
         * updating its string breaks the query only at runtime.
         */
        val ID = "id"
        val BEGIN = "begin"
        val NAME = "name"
        val IS_USER = "isUser"
        val IS_SPONSORED = "isSponsored"
        val IS_DELETED = "isDeleted"
    }
}
