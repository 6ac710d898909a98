/*
 * Answers notification requests with generated data instead of a network call. Each implemented
 * method hands its work to DummyExecutor, takes a fresh DummyRemoteStatus tagged with the method
 * name, and reads its success and error inside with(...). On success the callback gets dummy
 * values; otherwise it gets null plus that error.
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.model.NotifModel
import com.sylavan.app.model.NotifSettingModel
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteNotifModule

/**
 * Remote Repository for Notification APIs
 */
class DummyRemoteNotifModule : RemoteNotifModule {

    override fun getNotifs(begin: Int, callback: RemoteCallback<List<NotifModel>>) {
        DummyExecutor.execute {
            with(DummyRemoteStatus.getRemoteStatus("getNotifs")) {
                if (success) {
                    // The begin argument is not passed on, so every page request yields the result
                    // of DummyValues.getDummyNotifs(0, 12).
                    val notifs = DummyValues.getDummyNotifs(0, 12)
                    callback.onResponse(notifs)
                } else {
                    callback.onResponse(null, error = error)
                }
            }
        }
    }

    override fun getNotifSettings(callback: RemoteCallback<List<NotifSettingModel>>) {

    }

    override fun postNotifSettings(pairs: List<Pair<String, Boolean>>, callback: RemoteCallback<List<NotifSettingModel>>) {

    }

    override fun readNotif(notifId: Int, callback: RemoteCallback<NotifModel>) {
        DummyExecutor.execute {
            with(DummyRemoteStatus.getRemoteStatus("readNotif")) {
                if (success) {
                    val notif = DummyValues.getDummyNotif(notifId)
                    // The notification is flagged as read before it reaches the callback, so
                    // callers see the state a completed read would leave.
                    notif.isRead = true
                    callback.onResponse(notif)
                } else {
                    callback.onResponse(null, error = error)
                }
            }
        }
    }

    override fun getUnreadNotificationCount(callback: RemoteCallback<Int>) {
        DummyExecutor.execute {
            with(DummyRemoteStatus.getRemoteStatus("getUnreadNotificationCount")) {
                if (success) {
                    // The same fixed count is reported on every successful call.
                    val count = 5
                    callback.onResponse(count)
                } else {
                    callback.onResponse(null, error = error)
                }
            }
        }
    }
}
