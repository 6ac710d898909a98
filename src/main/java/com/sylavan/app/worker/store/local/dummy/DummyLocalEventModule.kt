/*
 * Holds events in memory, one per id, where the isUser flag marks events that clean keeps; clean
 * discards all the others, and drop empties the list entirely.
 */
package com.sylavan.app.worker.store.local.dummy

import com.sylavan.app.model.EventModel
import com.sylavan.app.worker.store.local.LocalEventModule

class DummyLocalEventModule : LocalEventModule {
    private var events = arrayListOf<EventModel>()

    override fun subDeleteUserEvents() {
        events.removeAll { it.isUser }
    }

    override fun addEvents(events: List<EventModel>) {
        events.forEach {
            addEvent(it)
        }
    }

    /**
     * Replaces the first stored event with the same id by the incoming one; a true isUser on the
     * old entry is copied onto the incoming object (which is mutated), so an event once marked as
     * the user's stays marked after a refresh.
     */
    override fun addEvent(event: EventModel) {
        events.listIterator().run {
            while(hasNext()) {
                val it = next()
                if(it.id == event.id) {
                    if(it.isUser && !event.isUser) event.isUser = it.isUser
                    remove()
                    break
                }
            }
        }

        // Always appended, so a replaced event moves to the last position rather than keeping its
        // old index.
        events.add(event)
    }

    override val userEvents: List<EventModel> get() {
        return events.filter {
            it.isUser
        }
    }

    override val cachedEvents: List<EventModel> get() {
        return events
    }

    override fun clean() {
        events.listIterator().run {
            while (hasNext()) {
                val event = next()
                if (!event.isUser) remove()
            }
        }
    }

    override fun getEvent(eventId: Int): EventModel? {
        return events.firstOrNull {
            it.id == eventId
        }
    }

    override fun drop() {
        events = arrayListOf()
    }
}
