/*
 * Maps each constant to a fixed lowercase string, which is exposed as key.
 */
package com.sylavan.app.tools.batch

enum class BatchKey(val key: String) {

    CATEGORIES("categories"),
    TAGS("tags"),
    USER_CITY("user_city"),
    BROWSED_EVENT("browsed_event"),
    BROWSED_EVENT_ORGANIZER("browsed_event_organizer"),
    SHARED_EVENT("shared_event")

}
