/*
 * Serves notification requests through NotifWorker. The first page comes either from the network
 * at offset 0 or from local storage. Later pages come from the network at the requested offset.
 * Results and errors are passed to the presenter.
 */
package com.sylavan.app.contract.main.notif

import com.sylavan.app.worker.NotifWorker

class NotifInteractor: NotifContract.Interactor() {

    override fun getNotifs(request: NotifContract.NotifRequest) {
        if(request.fromApi) {
            NotifWorker.fetchNotifs(0, { notifs, paging ->
                output.presentNotifs(NotifContract.NotifResponse(notifs, true, paging))

            }, { errorType ->
                output.presentNotifError(errorType)
            })
        } else {
            // Reads local data synchronously, with no error path.
            val notifs = NotifWorker.getNotifs()
            // An empty local list leads to no presenter call, so nothing reaches the controller in
            // that case.
            if (notifs.isNotEmpty()) {
                output.presentNotifs(NotifContract.NotifResponse(notifs, false))
            }
        }
    }

    override fun getMoreNotifs(request: NotifContract.MoreNotifRequest) {
        val begin = request.begin
        NotifWorker.fetchNotifs(begin, { notifs, paging ->
            output.presentMoreNotifs(NotifContract.MoreNotifResponse(notifs, begin, paging))

        }, { errorType ->
            output.presentNotifError(errorType)
        })
    }

    /**
     * Only forwards the id to the worker; no presenter call follows.
     */
    override fun readNotif(request: NotifContract.ReadRequest) {
        NotifWorker.readNotif(request.notifId)
    }
}
