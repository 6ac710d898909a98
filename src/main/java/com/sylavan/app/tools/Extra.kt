/*
 * Collects fixed string keys in one object so that the code writing a value and the code reading
 * it back refer to the same constant instead of repeating literals.
 */
package com.sylavan.app.tools

/**
 * Each key is declared as val rather than const val, so it is read through the object's getter and
 * cannot be used where a compile-time constant is required.
 */
object Extra {

    // Activity/Fragment related
    val NOTIF_INTENT = "notif_intent"
    val NOTIF_ID = "notif_id"
    val ATTENDEE = "attendee"
    val ATTENDEE_IMAGE = "attendee_image"
    val EVENT_NAME = "event_name"
    val EVENT_ID = "event_id"
    val EVENT_CAT_ID = "event_cat_id"
    val ORGA_NAME = "orga_name"
    val ORGA_ID = "orga_id"
    val WEBVIEW_TITLE = "webview_title"
    val WEBVIEW_URL = "webview_url"
    val FILTERS = "filters"
    val ORDER = "order"
    val TICKET_ID = "ticket_id"
    val SEARCH_DATA = "search_data"
    val TICKET_CLICK_X = "ticket_click_x"
    val TICKET_CLICK_Y = "ticket_click_y"
    val STEP_TOTAL = "step_total"
    val STEP_COUNT = "step_count"
    val PAYLOAD_ROUTER = "payload_router"
    val SESSION_LOST = "session_lost"
    val EVENT_IMAGE_VIEW = "event_image_view"
    val ORGA_IMAGE_VIEW = "orga_image"
    val EVENT_RECALL = "event_recall"
}
