/*
 * Turns notification models into display rows, sorted newest first, and sends them to the output.
 * Fresh API results, cached local results, extra pages and errors each go to their own output
 * call. For API data, hasMore compares the paging total with how many rows have been shown so far.
 */
package com.sylavan.app.contract.main.notif

import android.content.res.Resources

import com.sylavan.app.model.NotifModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.date.DateUtils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

class NotifPresenter(val resources: Resources = Injector.resources) : NotifContract.Presenter() {

    override fun presentNotifs(response: NotifContract.NotifResponse) {

        val displayNotifs = response.notifs.toDisplay()

        if (response.fromApi) {
            // Only API responses carry paging; for example, a total of 50 with 20 rows gives
            // hasMore true.
            output.showNotifs(
                displayNotifs = displayNotifs,
                hasMore = response.paging.total > displayNotifs.size
            )
        } else {
            output.showLocalNotifs(displayNotifs = displayNotifs)
        }
    }

    override fun presentMoreNotifs(response: NotifContract.MoreNotifResponse) {

        val displayNotifs = response.notifs.toDisplay()

        // The offset begin counts rows already shown: begin 20 plus 20 rows against a total of 50
        // is true, but begin 40 plus 10 rows is false.
        output.showMoreNotifs(
            displayNotifs = displayNotifs,
            hasMore = response.paging.total > response.begin + displayNotifs.size
        )
    }

    override fun presentNotifError(error: ErrorType) {
        output.showNotifsError(Error.build(ErrorDomain.NOTIFS, error))
    }

    private fun NotifModel.toDisplay() = NotifContract.DisplayNotif(
        id = id,
        message = message,
        emoji = getEmoji(),
        date = DateUtils.getNotifDate(date),
        isRead = isRead,
        eventId = eventId,
        orgaId = orgaId
    )

    // Newest first
    private fun Collection<NotifModel>.toDisplay() =
        sortedBy { -it.date }.map { it.toDisplay() }
}
