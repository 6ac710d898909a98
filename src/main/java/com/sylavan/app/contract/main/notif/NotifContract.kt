/*
 * Defines the notification screen's roles and messages. The controller sends a request to the
 * interactor, which hands NotifModel results or an ErrorType to the presenter. The presenter turns
 * these into DisplayNotif rows or an Error for the controller. The first page and later pages use
 * separate request and response types.
 */
package com.sylavan.app.contract.main.notif

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.NotifModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemotePaging

class NotifContract {

    /**
     * isRead is a var, so a row can be changed in place; eventId and orgaId default to null.
     */
    data class DisplayNotif(
        val id: Int,
        val message: String,
        val emoji: String,
        val date: String,
        var isRead: Boolean,
        val eventId: Int? = null,
        val orgaId: Int? = null
    )

    interface Controller: BaseController {
        fun showNotifs(displayNotifs: List<DisplayNotif>, hasMore: Boolean)
        fun showMoreNotifs(displayNotifs: List<DisplayNotif>, hasMore: Boolean)
        /**
         * Unlike the two network variants, this one takes no hasMore flag.
         */
        fun showLocalNotifs(displayNotifs: List<DisplayNotif>)
        fun showNotifsError(error: Error)
    }

    abstract class Presenter: BasePresenter<Controller>() {

        abstract fun presentNotifs(response: NotifResponse)
        abstract fun presentMoreNotifs(response: MoreNotifResponse)
        abstract fun presentNotifError(error: ErrorType)
    }

    abstract class Interactor: BaseInteractor<Presenter>() {

        abstract fun getNotifs(request: NotifRequest)
        abstract fun getMoreNotifs(request: MoreNotifRequest)
        abstract fun readNotif(request: ReadRequest)
    }

    data class NotifRequest(
        val fromApi: Boolean
    )

    /**
     * fromApi tells whether the list came from the network or from local storage, and local
     * responses keep the default RemotePaging.
     */
    data class NotifResponse(
        val notifs: List<NotifModel>,
        val fromApi: Boolean,
        val paging: RemotePaging = RemotePaging()
    )

    data class MoreNotifRequest(
        val begin: Int
    )

    /**
     * begin repeats the offset the page was fetched from.
     */
    data class MoreNotifResponse(
        val notifs: List<NotifModel>,
        val begin: Int,
        val paging: RemotePaging = RemotePaging()
    )

    /**
     * notifId is passed unchanged to NotifWorker.readNotif.
     */
    data class ReadRequest(
        val notifId: Int
    )
}
