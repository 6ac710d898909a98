/*
 * Holds one notification's data, with nullable ids for the event, organisation and user it may
 * refer to, and picks the emoji shown for it from its type string.
 */
package com.sylavan.app.model

import com.sylavan.app.tools.Utils

data class NotifModel(
        var id: Int = 0,
        var message: String = "",
        var type: String = "",
        var date: Long = 0,
        var isRead: Boolean = false,
        var eventId: Int? = null,
        var orgaId: Int? = null,
        var userId: Int? = null
) {
    /**
     * Maps the raw type through Utils.NotifType.getType; each matched type gets its own fixed
     * emoji, and any other result falls back to the last one.
     */
    fun getEmoji(): String {
        return when(Utils.NotifType.getType(type)) {
            Utils.NotifType.EVENT_INVITED -> "\uD83C\uDF81"
            Utils.NotifType.EVENT_EDITED -> "\uD83D\uDEA8"
            Utils.NotifType.TICKET_RECEIVED -> "\uD83C\uDFAB"
            Utils.NotifType.CREATE_EVENT -> "\uD83D\uDE80"
            else -> "\uD83D\uDD14"
        }
    }
}
