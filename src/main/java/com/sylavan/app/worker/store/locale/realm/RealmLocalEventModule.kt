/*
 * Stores events in Realm as RealmEvent rows, converting to and from EventModel through the
 * fromRealm and toRealm extensions. Deletion is soft: subDeleteUserEvents only sets the deleted
 * flag, and every read goes through validEventQuery so flagged rows stay hidden. clean later
 * purges flagged rows together with all non-user rows, while drop deletes every row. Writes run
 * inside executeTransaction on the single Realm held by the class, and Realm instances are
 * confined to the thread that opened them.
 */
package com.sylavan.app.worker.store.locale.realm

import com.sylavan.app.model.EventModel
import com.sylavan.app.worker.store.local.LocalEventModule
import com.sylavan.app.worker.store.local.realm.model.RealmEvent

import io.realm.Realm

class RealmLocalEventModule constructor(
        val realm: Realm = Realm.getDefaultInstance()
) : LocalEventModule {

    /**
     * Base query for live events, meaning rows whose deleted flag is false; the realm parameter
     * lets transaction blocks pass the Realm they were given.
     */
    private fun validEventQuery(realm: Realm = this.realm) = realm.where(RealmEvent::class.java)
            .equalTo(RealmEvent.IS_DELETED, false)

    /**
     * Narrows live events to those flagged as the user's own.
     */
    private fun userEvents(realm: Realm = this.realm) = validEventQuery(realm)
            .equalTo(RealmEvent.IS_USER, true)

    override fun subDeleteUserEvents() {
        realm.executeTransaction {
            // Marks the user's live events deleted instead of removing them, so reads stop
            // returning them while the rows stay until clean runs.
            val results = userEvents(it).findAll()

            results.forEach {
                it.isDeleted = true
            }
        }
    }

    override fun addEvents(events: List<EventModel>) {
        events.forEach(::addEvent)
    }

    override fun addEvent(event: EventModel) {
        // A stored user event keeps its flag: if the stored row has isUser=true and the incoming
        // event has isUser=false, the incoming event is changed to true before saving. getEvent
        // skips soft-deleted rows, so a deleted user event passes nothing on.
        val oldEvent = getEvent(event.id)
        if (oldEvent != null && oldEvent.isUser && !event.isUser)
            event.isUser = true

        // Inserts the row or overwrites the existing one with the same primary key.
        realm.executeTransaction { it.copyToRealmOrUpdate(event.toRealm()) }
    }

    override val userEvents: List<EventModel> get() {
        // Each read runs a fresh query and copies the rows into EventModel objects that are not
        // managed by Realm.
        return userEvents().findAll()?.map { it.fromRealm() } ?: emptyList()
    }

    override val cachedEvents: List<EventModel> get() {
        // Returns all live events, whether or not they are the user's.
        return validEventQuery().findAll()?.map { it.fromRealm() } ?: emptyList<EventModel>()
    }

    override fun getEvent(eventId: Int): EventModel? {
        // A soft-deleted event returns null, the same as a missing one.
        val realmEvent = validEventQuery()
                .equalTo(RealmEvent.ID, eventId)
                .findFirst()

        return realmEvent?.fromRealm()
    }

    override fun clean() {
        realm.executeTransaction {
            // Removes rows that are flagged deleted or not owned by the user. For example,
            // isDeleted=false with isUser=false is removed, and isDeleted=false with isUser=true
            // stays.
            it.where(RealmEvent::class.java)
                    .equalTo(RealmEvent.IS_DELETED, true)
                    .or()
                    .equalTo(RealmEvent.IS_USER, false)
                    .findAll()
                    .deleteAllFromRealm()
        }
    }

    override fun drop() {
        realm.executeTransaction {
            // Unlike clean, this ignores both flags and removes every event row.
            it.where(RealmEvent::class.java)
                    .findAll()
                    .deleteAllFromRealm()
        }
    }

    /**
     * Copies each column into a new EventModel and rebuilds the nested Place from the
     * place-prefixed columns.
     */
    fun RealmEvent.fromRealm() =
            EventModel().apply {
                id = this@fromRealm.id
                name = this@fromRealm.name
                desc = this@fromRealm.desc
                begin = this@fromRealm.begin
                end = this@fromRealm.end
                imageUrl = this@fromRealm.imageUrl

                place = EventModel.Place().apply {
                    name = placeName
                    streets = this@fromRealm.placeStreets
                    zipcode = this@fromRealm.placeZipcode
                    city = this@fromRealm.placeCity
                    country = this@fromRealm.placeCountry
                    latitude = this@fromRealm.placeLatitude
                    longitude = this@fromRealm.placeLongitude
                }

                typeId = this@fromRealm.typeId
                type = this@fromRealm.type
                orgaId = this@fromRealm.orgaId
                orgaName = this@fromRealm.orgaName
                orgaImageCoverUrl = this@fromRealm.orgaImageCoverUrl
                orgaImageProfileUrl = this@fromRealm.orgaImageProfileUrl
                orgaFollowing = this@fromRealm.orgaFollowing
                minTicketAmount = this@fromRealm.minTicketAmount
                isTicketingOpen = this@fromRealm.isTicketingOpen

                url = this@fromRealm.url
                widgetUrl = this@fromRealm.widgetUrl

                hasNetworking = this@fromRealm.hasNetworking
                hasWorkshops = this@fromRealm.hasWorkshops
                hasModeration = this@fromRealm.hasModeration

                isUser = this@fromRealm.isUser
                isSponsored = this@fromRealm.isSponsored

                ticketCount = this@fromRealm.ticketCount
            }

    /**
     * Mirrors fromRealm field for field, flattening place into the place-prefixed columns.
     */
    fun EventModel.toRealm() =
            RealmEvent().apply {
                id = this@toRealm.id
                name = this@toRealm.name
                desc = this@toRealm.desc
                begin = this@toRealm.begin
                end = this@toRealm.end
                imageUrl = this@toRealm.imageUrl

                placeName = place.name
                placeStreets = place.streets
                placeZipcode = place.zipcode
                placeCity = place.city
                placeCountry = place.country
                placeLatitude = place.latitude
                placeLongitude = place.longitude

                typeId = this@toRealm.typeId
                type = this@toRealm.type
                orgaId = this@toRealm.orgaId
                orgaName = this@toRealm.orgaName
                orgaImageCoverUrl = this@toRealm.orgaImageCoverUrl
                orgaImageProfileUrl = this@toRealm.orgaImageProfileUrl
                orgaFollowing = this@toRealm.orgaFollowing
                minTicketAmount = this@toRealm.minTicketAmount
                isTicketingOpen = this@toRealm.isTicketingOpen

                url = this@toRealm.url
                widgetUrl = this@toRealm.widgetUrl

                hasNetworking = this@toRealm.hasNetworking
                hasWorkshops = this@toRealm.hasWorkshops
                hasModeration = this@toRealm.hasModeration

                isUser = this@toRealm.isUser
                isSponsored = this@toRealm.isSponsored

                ticketCount = this@toRealm.ticketCount
            }
}
