/*
 * Notification data moves between a remote API, a local cache and local preferences, and push
 * messages are turned into system notifications. Fetched notification lists are stored locally
 * before callers hear of them, so getNotifs already holds them when onSuccess runs. Marking a
 * notification read changes the local copy first, then replaces it with whatever the server
 * returns. Both the settings fetch and the settings post route the RECALL flag through
 * setEventRecallEnabled, which starts or stops event recalls in EventsWorker only when the stored
 * value actually changes.
 */
package com.sylavan.app.worker

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.support.v4.app.NotificationCompat
import com.sylavan.app.R
import com.sylavan.app.model.NotifModel
import com.sylavan.app.model.NotifSettingModel
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.ui.activity.event.EventActivity
import com.sylavan.app.worker.store.local.LocalNotifModule
import com.sylavan.app.worker.store.local.LocalPrefModule
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteNotifModule
import com.sylavan.app.worker.store.remote.RemotePaging

object NotifWorker {

    /**
     * Each store module is resolved from Injector on first access, not when the object loads, so
     * Injector must be ready before any method here is called.
     */
    private val localNotifModule: LocalNotifModule by lazy {
        Injector.localStore.notifModule
    }

    private val remoteNotifModule: RemoteNotifModule by lazy {
        Injector.remoteStore.notifModule
    }

    private val localPrefModule: LocalPrefModule by lazy {
        Injector.localStore.prefModule
    }

    fun getNotifs(): List<NotifModel> = localNotifModule.notifs

    /**
     * A non-null result is cached locally before onSuccess, so callers that read getNotifs inside
     * the callback see the new page. A null result goes to onFailure, and a missing error becomes
     * ErrorType.DEFAULT.
     */
    fun fetchNotifs(begin: Int, onSuccess: (notifs: List<NotifModel>, paging: RemotePaging) -> Unit, onFailure: (errorType: ErrorType) -> Unit) {

        remoteNotifModule.getNotifs(begin, object : RemoteCallback<List<NotifModel>> {

            override fun onResponse(result: List<NotifModel>?, paging: RemotePaging, error: ErrorType?) {
                if (result != null) {
                    localNotifModule.addNotifs(result)
                    onSuccess(result, paging)
                } else {
                    onFailure(error ?: ErrorType.DEFAULT)
                }
            }
        })
    }

    /**
     * The local copy is marked read at once and saved only if it was unread, so the UI does not
     * wait for the network. A non-null server reply then overwrites that copy. A failed request is
     * ignored and leaves the local read flag set.
     */
    fun readNotif(notifId: Int) {
        localNotifModule.getNotif(notifId)?.let { notif ->
            if (!notif.isRead) {
                notif.isRead = true
                localNotifModule.addNotif(notif)
            }
        }
        remoteNotifModule.readNotif(notifId, object : RemoteCallback<NotifModel?> {

            override fun onResponse(result: NotifModel?, paging: RemotePaging, error: ErrorType?) {

                if (result != null) {
                    localNotifModule.addNotif(result)
                }
            }
        })
    }

    /**
     * Errors are discarded, so onSuccess receives null both on failure and when the server sends
     * no count.
     */
    fun fetchUnreadNotificationCount(onSuccess: (Int?) -> Unit) {
        remoteNotifModule.getUnreadNotificationCount(object : RemoteCallback<Int?> {

            override fun onResponse(result: Int?, paging: RemotePaging, error: ErrorType?) {
                onSuccess(result)
            }
        })
    }

    fun fetchNotifSettings(onSuccess: (settings: List<NotifSettingModel>) -> Unit, onFailure: (error: ErrorType) -> Unit) {

        remoteNotifModule.getNotifSettings(object : RemoteCallback<List<NotifSettingModel>?> {

            override fun onResponse(result: List<NotifSettingModel>?, paging: RemotePaging, error: ErrorType?) {

                if (result != null) {
                    // Only the setting whose key matches RECALL updates the local preference. If
                    // the server list has no such entry, the stored value stays as it was.
                    result.firstOrNull { it.key == NotifSettingModel.Type.RECALL.key }?.let { setting ->
                        setEventRecallEnabled(setting.enabled)
                    }
                    onSuccess(result)
                } else {
                    onFailure.invoke(error ?: ErrorType.DEFAULT)
                }
            }
        })
    }

    fun postNotifSettings(pairs: List<Pair<String, Boolean>>) {

        // The local preference and the recall scheduling change before the request is sent. The
        // empty callback means a failed post leaves the local value out of step with the server.
        pairs.firstOrNull { it.first == NotifSettingModel.Type.RECALL.key }?.let { setting ->
            setEventRecallEnabled(setting.second)
        }
        remoteNotifModule.postNotifSettings(pairs, object : RemoteCallback<List<NotifSettingModel>?> {

            override fun onResponse(result: List<NotifSettingModel>?, paging: RemotePaging, error: ErrorType?) {
            }
        })
    }

    /**
     * The default id is the current time in milliseconds truncated to Int, so calls made in
     * different milliseconds normally post separate notifications. Passing the same id replaces
     * the one already shown.
     */
    fun displayNotification(context: Context, id: Int = System.currentTimeMillis().toInt(), type: Utils.NotifType, defaultMessage: String = "", extras: Map<String, Any>) {

        // When the user is not logged in or push is turned off, the call does nothing and reports
        // nothing.
        if (UserWorker.isUserLogged() && UserWorker.isPushNotificationActive()) {

            // Building and posting run later on the main thread, and each return@post below leaves
            // only this lambda. Any type without an EVENT_ID extra, or any unlisted type, shows no
            // notification.
            Handler(Looper.getMainLooper()).post {

                val intent: Intent
                val title: String
                // Only the two recall types replace this. Every other type shows defaultMessage,
                // which is empty unless the caller supplies one.
                var message: String = defaultMessage

                val builder = NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.notif_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.icon_app))
                        .setVibrate(longArrayOf(50, 200, 50, 200))
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)

                when (type) {

                    Utils.NotifType.CREATE_EVENT -> {

                        // The comparison is true when there is no user, no firstName, or an empty
                        // one. For example, a null user gives null != false, so the generic string
                        // is used.
                        title = if (UserWorker.getCurrentUser()?.firstName?.isEmpty() != false) {
                            context.resources.getString(R.string.notifCreateEvent)
                        } else {
                            context.resources.getString(R.string.notifCreateEventWithName, UserWorker.getCurrentUser()?.firstName ?: "")
                        }

                        if (extras.containsKey(Extra.EVENT_ID)) {
                            intent = Intent(context, EventActivity::class.java)
                            // The EVENT_ID extra must be stored as an Int. Any other type makes
                            // this cast throw inside the posted lambda.
                            intent.putExtra(Extra.EVENT_ID, extras[Extra.EVENT_ID] as Int)
                        } else {
                            return@post
                        }
                    }
                    Utils.NotifType.TICKET_RECEIVED -> {

                        title = context.resources.getString(R.string.notifTicketReceived)

                        if (extras.containsKey(Extra.EVENT_ID)) {
                            intent = Intent(context, EventActivity::class.java)
                            intent.putExtra(Extra.EVENT_ID, extras[Extra.EVENT_ID] as Int)
                        } else {
                            return@post
                        }
                    }
                    Utils.NotifType.EVENT_INVITED -> {

                        title = context.resources.getString(R.string.notifEventInvited)

                        if (extras.containsKey(Extra.EVENT_ID)) {
                            intent = Intent(context, EventActivity::class.java)
                            intent.putExtra(Extra.EVENT_ID, extras[Extra.EVENT_ID] as Int)
                        } else {
                            return@post
                        }
                    }
                    Utils.NotifType.EVENT_EDITED -> {

                        title = context.resources.getString(R.string.notifEventEdited)

                        if (extras.containsKey(Extra.EVENT_ID)) {
                            intent = Intent(context, EventActivity::class.java)
                            intent.putExtra(Extra.EVENT_ID, extras[Extra.EVENT_ID] as Int)
                        } else {
                            return@post
                        }
                    }
                    Utils.NotifType.EVENT_RECALL_DAY -> {

                        if (extras.containsKey(Extra.EVENT_ID)) {
                            // When EVENT_NAME is absent, an empty string is formatted into the
                            // message, so the notification still appears without the name.
                            val eventName = extras[Extra.EVENT_NAME] ?: ""
                            intent = Intent(context, EventActivity::class.java)
                            intent.putExtra(Extra.EVENT_ID, extras[Extra.EVENT_ID] as Int)
                            title = context.resources.getString(R.string.notifEventDayTitle)
                            message = context.resources.getString(R.string.notifEventDayMessage, eventName)
                        } else {
                            return@post
                        }
                    }
                    Utils.NotifType.EVENT_RECALL_HOUR -> {

                        if (extras.containsKey(Extra.EVENT_ID)) {
                            val eventName = extras[Extra.EVENT_NAME] ?: ""
                            intent = Intent(context, EventActivity::class.java)
                            intent.putExtra(Extra.EVENT_ID, extras[Extra.EVENT_ID] as Int)
                            title = context.resources.getString(R.string.notifEventHourTitle)
                            message = context.resources.getString(R.string.notifEventHoutMessage, eventName)
                        } else {
                            return@post
                        }
                    }
                    else -> return@post
                }

                // Android compares intents by action but not by extras when it looks for an
                // existing PendingIntent. Since every PendingIntent here uses request code 0, a
                // unique action stops a new notification from reusing an older intent's event id.
                intent.action = "" + System.currentTimeMillis()

                builder.setTicker(title).setContentTitle(title)
                // FLAG_ONE_SHOT lets the content intent fire only once. The expanded style ends up
                // showing message, because the later bigText call replaces the earlier one.
                builder.setContentText(message)
                        .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT))
                        .setStyle(NotificationCompat.BigTextStyle()
                                .setBigContentTitle(title)
                                .bigText(title)
                                .bigText(message))

                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(id, builder.build())
            }
        }
    }

    /**
     * Recall scheduling changes only when the new value differs from the stored one. For example,
     * a fetch that returns true while true is already stored does not call addEventRecall again.
     */
    private fun setEventRecallEnabled(enabled: Boolean) {

        if (localPrefModule.eventRecallEnabled != enabled) {
            localPrefModule.eventRecallEnabled = enabled
            if (enabled) {
                EventsWorker.addEventRecall()
            } else {
                EventsWorker.removeEventRecall()
            }
        }
    }
}
