/*
 * Holds one event's details, including its venue and organizer, as mutable fields with empty or
 * zero defaults, and converts events into MainContract.DisplayEvent rows. The venue's derived
 * labels feed the single-event conversion, and the collection conversion sorts events before
 * converting each one.
 */
package com.sylavan.app.model

import com.sylavan.app.contract.main.MainContract
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.date.DateUtils

data class EventModel(

        var id: Int = 0,

        var name: String = "",

        var desc: String = "",

        var begin: Long = 0,

        var end: Long = 0,

        var imageUrl: String = "",

        var place: Place = EventModel.Place(),

        var typeId: Int = 0,

        var type: String = "",

        var ticketCount: Int = 0,

        var orgaId: Int = 0,

        var orgaName: String = "",

        var orgaImageCoverUrl: String = "",

        var orgaImageProfileUrl: String = "",

        var orgaFollowing: Boolean = false,

        var minTicketAmount: Double = 0.0,

        var isTicketingOpen: Boolean = false,

        var url: String = "",

        var widgetUrl: String = "",

        var hasNetworking: Boolean = false,

        var hasWorkshops: Boolean = false,

        var hasModeration: Boolean = false,

        var isUser: Boolean = false,

        var isSponsored: Boolean = false
) {

    data class Place(
            var name: String = "",

            var streets: String = "",

            var zipcode: String = "",

            var city: String = "",

            var country: String = "",

            var latitude: Double = 0.0,

            var longitude: Double = 0.0
    ) {


        /**
         * Joins whichever of name and city are non-empty with ", ". For example, name "Hall" and
         * city "Lyon" give "Hall, Lyon", a city alone gives "Lyon", and both empty give "".
         */
        val simpleName: String
            get() {
                val elements = mutableListOf<String>()
                if (name.isNotEmpty()) {
                    elements.add(name)
                }
                if (city.isNotEmpty()) {
                    elements.add(city)
                }
                return elements.joinToString(", ")
            }


        /**
         * Puts the zipcode first, then the upper-cased city, skipping empty parts. For example,
         * "69001" and "Lyon" give "69001, LYON".
         */
        val fullCity: String
            get() {
                val cityElements = mutableListOf<String>()
                if (zipcode.isNotEmpty()) {
                    cityElements.add(zipcode)
                }
                if (city.isNotEmpty()) {
                    cityElements.add(city.toUpperCase())
                }
                return cityElements.joinToString(", ")
            }

    }
}

/**
 * The date text comes from begin and end, the color from typeId, and the venue label from
 * place.simpleName.
 */
fun EventModel.toDisplay(): MainContract.DisplayEvent =
        MainContract.DisplayEvent(
                id, name, this.imageUrl,
                DateUtils.getEventDate(begin, end),
                type, Utils.getColorForType(typeId = typeId),
                place.simpleName, orgaId, orgaName, orgaImageProfileUrl)

fun Collection<EventModel>.toDisplay(): List<MainContract.DisplayEvent> {
    val display = mutableListOf<MainContract.DisplayEvent>()
    // Orders events by begin time ascending and breaks ties by lower-cased name. The result is a
    // new list, so the receiver's order is unchanged, and an empty collection yields an empty
    // list.
    this.sortedWith(compareBy( {it.begin}, {it.name.toLowerCase()})).forEach {
        display.add(it.toDisplay())
    }
    return display
}
