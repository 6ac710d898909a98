/*
 * Receives notification taps, split by whether the notif points to an event or to an orga.
 */
package com.sylavan.app.ui.adapter.notif

import com.sylavan.app.ui.adapter.BaseAdapterDelegate

interface NotifDelegate : BaseAdapterDelegate {

    fun onNotifToEvent(notifId: Int, eventId: Int, isRead: Boolean)

    fun onNotifToOrga(notifId: Int, orgaId: Int, isRead: Boolean)

}
