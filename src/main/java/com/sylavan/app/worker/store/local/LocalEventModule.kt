/*
 * Local event contract: separate user-event and cached-event lists, single and bulk insertion, and
 * nullable lookup by id.
 */
package com.sylavan.app.worker.store.local

import com.sylavan.app.model.EventModel

interface LocalEventModule : LocalModule {
    val userEvents: List<EventModel>

    fun subDeleteUserEvents()

    fun addEvents(events: List<EventModel>)

    fun addEvent(event: EventModel)

    fun getEvent(eventId: Int): EventModel?

    val cachedEvents: List<EventModel>
}
