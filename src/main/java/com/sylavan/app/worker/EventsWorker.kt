/*
 * Loads event lists from the remote module, stores each result in the local event module and
 * passes it with its paging info to the caller's callbacks. A response without a list calls
 * onFailure with its error, or ErrorType.DEFAULT if there is none. User events also drive recall
 * alarms: broadcasts to EventRecallBroadcastReceiver, set through AlarmManager, one day and one
 * hour before each stored user event. A user fetch from offset 0 works as a full refresh: it
 * cancels alarms, clears the stored user events and deletes tickets of events that disappeared,
 * then stores the page and reschedules alarms. The store modules are resolved lazily from Injector
 * on first access.
 */
package com.sylavan.app.worker

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.sylavan.app.model.EventModel
import com.sylavan.app.tools.EventRecallBroadcastReceiver
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.local.LocalEventModule
import com.sylavan.app.worker.store.local.LocalPrefModule
import com.sylavan.app.worker.store.locale.LocalTicketModule
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteEventModule
import com.sylavan.app.worker.store.remote.RemotePaging

object EventsWorker {

    /**
     * Selects which remote listing fetchEvents requests.
     */
    enum class Type {
        USER, SPONSORED
    }

    private val remoteEventModule : RemoteEventModule by lazy {
        Injector.remoteStore.eventModule
    }

    /**
     * Internal, so other code in the module can reach it; here it stores every fetched page and
     * supplies userEvents for the alarm logic.
     */
    internal val localEventModule : LocalEventModule by lazy {
        Injector.localStore.eventModule
    }

    /**
     * Used here only to delete tickets of user events missing from a first-page fetch.
     */
    internal val localTicketModule : LocalTicketModule by lazy {
        Injector.localStore.ticketModule
    }

    /**
     * Supplies the notification consent and recall flags that gate addEventRecall.
     */
    private val localPrefModule : LocalPrefModule by lazy {
        Injector.localStore.prefModule
    }

    // LOCAL

    val userEvents : List<EventModel> get() = localEventModule.userEvents

    // REMOTE

    fun fetchEvents(type : Type, begin : Int = 0,
                    onSuccess : (List<EventModel>, RemotePaging) -> Unit,
                    onFailure : (ErrorType) -> Unit) {
        when(type) {
            Type.USER -> fetchUserEvents(begin, onSuccess, onFailure)
            // Sponsored events are always requested here with an empty city.
            Type.SPONSORED -> fetchSponsoredEvents(begin, "", onSuccess, onFailure)
        }
    }

    fun fetchOrgaEvents(orgaId : Int, begin : Int = 0,
                        onSuccess : (List<EventModel>, RemotePaging) -> Unit,
                        onFailure : (ErrorType) -> Unit) {
        // Organisation events are cached locally but leave recall alarms and tickets untouched.
        remoteEventModule.getOrgaEvents(orgaId, begin, object : RemoteCallback<List<EventModel>> {
            override fun onResponse(result: List<EventModel>?, paging: RemotePaging, error: ErrorType?) {
                result?.let {
                    localEventModule.addEvents(it)
                    onSuccess(it, paging)
                } ?: onFailure(error ?: ErrorType.DEFAULT)
            }
        })
    }

    private fun fetchUserEvents(begin : Int,
                                onSuccess : (List<EventModel>, RemotePaging) -> Unit,
                                onFailure : (ErrorType) -> Unit) {
        remoteEventModule.getUserEvents(begin, object : RemoteCallback<List<EventModel>> {
            override fun onResponse(result: List<EventModel>?, paging: RemotePaging, error: ErrorType?) {
                result?.let {
                    // Offset 0 counts as a full refresh, while later pages are only appended.
                    // removeEventRecall must run before subDeleteUserEvents because it reads the
                    // stored events to know which alarms to cancel.
                    if(begin == 0) {
                        removeEventRecall()
                        // The ids are copied first because the stored user events are cleared on
                        // the next line.
                        val subEventList = localEventModule.userEvents.map { evt -> evt.id }.toMutableList()
                        localEventModule.subDeleteUserEvents()
                        // Keep only the events that are no longer in the fetched list
                        val iterator = subEventList.iterator()
                        while(iterator.hasNext()) {
                            val next = iterator.next()
                            // Example: stored ids [1, 2, 3] and fetched ids [2, 4] leave [1, 3],
                            // and the tickets for those two are deleted.
                            if(it.any { evt -> evt.id == next })
                                iterator.remove()
                        }
                        localTicketModule.subDeleteTicketForEvents(*subEventList.toIntArray())
                    }
                    localEventModule.addEvents(it)
                    // Reschedules from the stored user events after this page is added. On later
                    // pages, existing alarms are replaced because the same request codes are
                    // reused and AlarmManager.set replaces an alarm for an equal PendingIntent.
                    addEventRecall()
                    onSuccess(it, paging)
                } ?: onFailure(error ?: ErrorType.DEFAULT)
            }
        })
    }

    private fun fetchSponsoredEvents(begin : Int, city : String = "",
                                     onSuccess : (List<EventModel>, RemotePaging) -> Unit,
                                     onFailure : (ErrorType) -> Unit) {
        remoteEventModule.getSponsoredEvents(begin, city, object : RemoteCallback<List<EventModel>> {
            override fun onResponse(result: List<EventModel>?, paging: RemotePaging, error: ErrorType?) {
                result?.let {
                    localEventModule.addEvents(it)
                    onSuccess(it, paging)
                } ?: onFailure(error ?: ErrorType.DEFAULT)
            }
        })
    }

    // Special Event recalls functions

    fun addEventRecall() {
        // Nothing is scheduled unless both flags are set; alarms already pending are left as they
        // are.
        if(localPrefModule.hasAcceptedNotif && localPrefModule.eventRecallEnabled) {
            val context = Injector.context
            val currentTime = System.currentTimeMillis()
            userEvents.forEach {
                // One day and one hour before the event begins
                val dayRecall = it.begin - 86400000
                val hourRecall = it.begin - 3600000
                // Recall times already in the past are skipped, so an event starting in 30 minutes
                // gets neither alarm.
                if (dayRecall > currentTime) {
                    val intent = Intent(context, EventRecallBroadcastReceiver::class.java)
                    intent.putExtra(Extra.EVENT_ID, it.id)
                    intent.putExtra(Extra.EVENT_RECALL, Utils.NotifType.EVENT_RECALL_DAY.key)
                    // The request code is the id appended to a prefix and parsed back as an Int:
                    // id 42 gives 142 for the day recall and 242 for the hour recall.
                    // removeEventRecall rebuilds the same codes.
                    val pendingIntent = PendingIntent.getBroadcast(context, ("001" + it.id).toInt(),
                            intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    alarmMgr.set(AlarmManager.RTC_WAKEUP, dayRecall, pendingIntent)
                }
                if (hourRecall > currentTime) {
                    val intent = Intent(context, EventRecallBroadcastReceiver::class.java)
                    intent.putExtra(Extra.EVENT_ID, it.id)
                    intent.putExtra(Extra.EVENT_RECALL, Utils.NotifType.EVENT_RECALL_HOUR.key)
                    val pendingIntent = PendingIntent.getBroadcast(context, ("002" + it.id).toInt(),
                            intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    alarmMgr.set(AlarmManager.RTC_WAKEUP, hourRecall, pendingIntent)
                }
            }
        }
    }

    /**
     * Cancels both recalls for every currently stored user event, without checking the preference
     * flags.
     */
    fun removeEventRecall() {
        val context = Injector.context
        userEvents.forEach {
            val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // This intent has no extras but still matches the scheduled PendingIntents, because
            // Android compares intents without their extras, so the receiver class and request
            // code identify each alarm.
            val intent = Intent(context, EventRecallBroadcastReceiver::class.java)
            val day = PendingIntent.getBroadcast(context, ("001" + it.id).toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val hour = PendingIntent.getBroadcast(context, ("002" + it.id).toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
            alarmMgr.cancel(day)
            alarmMgr.cancel(hour)
        }
    }
}
