/*
 * Robolectric tests that drive the app's notification flows end to end against a fresh in-process
 * ApiServer: the notification tab's inbox, the notification settings screen and its master switch,
 * the help menu row, Batch and FCM pushes, FCM token refresh and event reminder alarms. Each test
 * builds activities, services or receivers, runs the main looper or polls with TestApi.idleUntil
 * until the asynchronous work settles, then checks the UI and the server's stored state. Alarms
 * and shown notifications are read back through the shadowed AlarmManager and NotificationManager.
 * setUp swaps in a new server before every test, so seeded ids such as event 7 mean the same thing
 * in each test.
 */
package com.sylavan.app.jobs

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.support.v4.app.NotificationCompat
import android.widget.ImageButton
import android.widget.Switch
import com.batch.android.Batch
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sylavan.apiserver.ApiServer
import com.sylavan.app.R
import com.sylavan.app.support.TestApi
import com.sylavan.app.tools.EventRecallBroadcastReceiver
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.deeplink.NotifInterceptorRouter
import com.sylavan.app.tools.fcm.YPFirebaseInstanceIDService
import com.sylavan.app.tools.fcm.YPFirebaseMessagingService
import com.sylavan.app.ui.activity.notif.NotifSettingsActivity
import com.sylavan.app.ui.activity.start.AuthActivity
import com.sylavan.app.ui.fragment.main.SearchFragment
import com.sylavan.app.worker.EventsWorker
import com.sylavan.app.worker.UserWorker
import com.sylavan.app.ui.activity.MainActivity
import com.sylavan.app.ui.activity.event.EventActivity
import com.sylavan.app.ui.activity.orga.OrgaActivity
import com.sylavan.app.ui.adapter.notif.NotifAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Notification inbox and settings, help, Batch and FCM pushes, event reminders. */
@RunWith(RobolectricTestRunner::class)
class NotifPushJobsTest {

    /**
     * Reassigned in setUp before each test, so every helper below reads the current test's server;
     * reading it before setUp would throw.
     */
    private lateinit var server: ApiServer
    /**
     * A getter, not a stored value: each use asks Robolectric for the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // A new server per test, so read flags and push settings changed by one test start from
        // the seed again in the next.
        server = TestApi.fresh()
    }

    private fun RecyclerView.row(position: Int): View {
        // A measure and layout pass at 1080 px wide and at most 20000 px tall makes the
        // RecyclerView bind view holders without a window; without it
        // findViewHolderForAdapterPosition finds none and the !! below fails.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        // Fails the test if the row at that position was not laid out, for instance one lying past
        // the 20000 px limit.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Text of the TextView with that id under this view, as a String so it compares with plain
     * literals.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the flag from the server rather than the UI, so it proves the app's mark-read request
     * arrived; an unknown id fails on the !!.
     */
    private fun isRead(id: Int) = server.state().notifications()[id]!!["is_read"].asBoolean

    private fun main(): MainActivity {
        // Logs in first; logged out, a push tap opens the start screen instead (see the Batch
        // test). setup() takes the activity through create, start and resume.
        TestApi.login()
        return Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(app)).setup().get()
    }

    @Test
    fun notificationInbox_newestFirst_badge_tapReadsAndOpens() {
        // Seeded notification 2 loses its event and gets orga 2 instead, which gives the second
        // inbox row an orga-only target for the second tap.
        server.state().notifications()[2]!!.getAsJsonObject("payload").apply { remove("event"); add("orga", JsonObject().apply { addProperty("id", 2) }) }
        val main = main()
        // Child 2 of the bottom navigation is the notification tab; its badge holds the unread
        // count.
        val tab = main.findViewById<ViewGroup>(R.id.mainNav).getChildAt(2)
        // Three seeded notifications start unread, the same three rows whose "new" marker is
        // checked as visible below.
        TestApi.idleUntil { tab.text(R.id.navBarItemBadge) == "3" }
        tab.performClick()
        // Runs the work the tab switch posted, so the notification list exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.findViewById<RecyclerView>(R.id.notifList)
        // Item counts are only meaningful once the adapter has left LOADING, that is after the
        // server answered.
        TestApi.idleUntil { (list.adapter as NotifAdapter).state != NotifAdapter.State.LOADING }
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals(listOf("Eventia a créé un nouvel évènement", "Vous avez reçu un billet", "Vous êtes invité à Dans une heure", "En cours a été modifié", "Bienvenue !"),
                (0..4).map { list.row(it).text(R.id.notifMessage) })
        // The notifNew marker shows only on unread rows; rows 2 and 3 are already read in the
        // seed.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE), (0..4).map { list.row(it).findViewById<View>(R.id.notifNew).visibility })

        list.row(0).performClick()   // event and orga: the event wins
        // nextStartedActivity removes the intent from the shadow's queue, so each call gives the
        // next launch or null; the last tap relies on that.
        val event = shadowOf(app).nextStartedActivity
        assertEquals(EventActivity::class.java.name, event.component!!.className)
        assertEquals(4, event.getIntExtra(Extra.EVENT_ID, 0))
        // Marking read is asynchronous, hence the poll on the server rather than an immediate
        // check.
        TestApi.idleUntil { isRead(1) }
        // Once read, the row loses its marker and the badge falls from 3 to 2.
        assertEquals(View.GONE, list.row(0).findViewById<View>(R.id.notifNew).visibility)
        assertEquals("2", tab.text(R.id.navBarItemBadge))

        list.row(1).performClick()
        val orga = shadowOf(app).nextStartedActivity
        assertEquals(OrgaActivity::class.java.name, orga.component!!.className)
        assertEquals(2, orga.getIntExtra(Extra.ORGA_ID, 0))
        TestApi.idleUntil { isRead(2) }

        list.row(4).performClick()   // nothing to open: stays unread
        // Runs anything the tap posted before asserting that nothing was started and that
        // notification 5 is still unread.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(isRead(5))
    }

    /**
     * Index as used in these tests: 2 is the notification tab and 3 the menu.
     */
    private fun tab(main: MainActivity, index: Int) = main.findViewById<ViewGroup>(R.id.mainNav).getChildAt(index)

    /**
     * User 1's stored push flag of that name; a missing settings entry or key throws.
     */
    private fun push(name: String) = server.state().notificationSettings()[1]!!.getAsJsonObject("push")[name].asBoolean

    /**
     * Getters, so each use shadows the current application's system service.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Home loads the user's events: with reminders on, event 7 (in 72 h) gets its two alarms. */
    private fun eventSevenAlarms() = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.getIntExtra(Extra.EVENT_ID, 0) == 7 }

    @Test
    fun notificationSettings_switchesSavedOnBack_masterSwitchAndReminders() {
        // The app's own push flag is set before MainActivity loads events, since reminders are
        // only scheduled with notifications accepted.
        UserWorker.setPushNotificationActive(true)
        val main = main()
        // Event 7's two alarms exist before any setting is touched, giving the baseline the
        // settings changes are compared with.
        TestApi.idleUntil { eventSevenAlarms().size == 2 }
        tab(main, 2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The notification action bar's right button opens the settings screen; the intent is
        // reused for every launch below.
        main.findViewById<View>(R.id.notifActionBar).findViewById<ImageButton>(R.id.actionRight).performClick()
        val request = shadowOf(app).nextStartedActivity
        assertEquals(NotifSettingsActivity::class.java.name, request.component!!.className)
        // left before the settings load: push and the reminders stay as they were
        synchronized(server.state()) { Robolectric.buildActivity(NotifSettingsActivity::class.java, request).setup().get().onBackPressed() }
        // Batch opt-out, the app's flag and the alarms are the three things the master switch
        // changes later, all still untouched here.
        assertFalse(Batch.isOptedOut(app))
        assertTrue(UserWorker.isPushNotificationActive())
        assertEquals(2, eventSevenAlarms().size)

        var settings = Robolectric.buildActivity(NotifSettingsActivity::class.java, request).setup().get()
        var list = settings.findViewById<RecyclerView>(R.id.notifSettingsList)
        // Waits for seven rows and for the first title to be bound, so the switch states read next
        // are the loaded ones.
        TestApi.idleUntil { list.adapter!!.itemCount == 7 && list.row(0).text(R.id.notifSettingTitle).isNotEmpty() }
        // (0..6).map { it != 6 } is six trues then false: every switch on except the last,
        // sponsoring.
        assertEquals((0..6).map { it != 6 }, (0..6).map { list.row(it).findViewById<Switch>(R.id.notifSettingSwitch).isChecked })
        list.row(2).performClick()   // event reminders off
        list.row(6).performClick()   // sponsoring on
        // Leaving the screen is what saves; the save is asynchronous, so the next line polls until
        // sponsoring is stored.
        settings.onBackPressed()
        TestApi.idleUntil { push("sponsoring") }
        assertFalse(push("event_recall"))
        assertTrue(push("user_invitation"))   // not on the screen: kept by the merge
        // Turning reminders off removes event 7's alarms; a single row switch leaves the Batch
        // opt-out alone.
        assertTrue(eventSevenAlarms().isEmpty())
        assertFalse(Batch.isOptedOut(app))

        settings = Robolectric.buildActivity(NotifSettingsActivity::class.java, request).setup().get()
        list = settings.findViewById<RecyclerView>(R.id.notifSettingsList)
        TestApi.idleUntil { list.adapter!!.itemCount == 7 && list.row(0).text(R.id.notifSettingTitle).isNotEmpty() }
        // The reopened screen reflects the saved state, row 2 still off.
        assertFalse(list.row(2).findViewById<Switch>(R.id.notifSettingSwitch).isChecked)
        list.row(2).performClick()   // reminders back on
        settings.onBackPressed()
        TestApi.idleUntil { push("event_recall") }
        // Turning reminders back on schedules both of event 7's alarms again.
        assertEquals(2, eventSevenAlarms().size)

        settings = Robolectric.buildActivity(NotifSettingsActivity::class.java, request).setup().get()
        TestApi.idleUntil { settings.findViewById<RecyclerView>(R.id.notifSettingsList).adapter!!.itemCount == 7 }
        settings.masterSwitch.isChecked = false
        settings.onBackPressed()
        // Polls one of the push flags as the sign that the master switch's save has reached the
        // server.
        TestApi.idleUntil { !push("event_invitation") }
        assertTrue(Batch.isOptedOut(app))
        assertFalse(UserWorker.isPushNotificationActive())
        assertTrue(eventSevenAlarms().isEmpty())
        // distinct() collapses the six flags into one list; listOf(false) holds only if every one
        // of them is false.
        assertEquals(listOf(false), listOf("event_edit", "event_recall", "asso_event_create", "event_give_ticket", "recommendation", "sponsoring").map { push(it) }.distinct())

        // switched on again: the app's own flag follows, as on the push-choice screen, and the reminders are set at once
        settings = Robolectric.buildActivity(NotifSettingsActivity::class.java, request).setup().get()
        TestApi.idleUntil { settings.findViewById<RecyclerView>(R.id.notifSettingsList).adapter!!.itemCount == 7 }
        settings.masterSwitch.isChecked = true
        settings.onBackPressed()
        // No poll before these checks: the app's flag and the alarms are expected to change during
        // onBackPressed itself, unlike the server flags above.
        assertTrue(UserWorker.isPushNotificationActive())
        assertEquals(2, eventSevenAlarms().size)
    }

    @Test
    fun help_opensTheHelpPageInABrowser() {
        val main = main()
        tab(main, 3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Row 3 of the menu list is the Help entry.
        val row = main.findViewById<RecyclerView>(R.id.menuList).row(3)
        assertEquals("Help", row.text(R.id.menuItemTitle))
        row.performClick()   // no browser on the device: an error instead
        assertNull(shadowOf(app).nextStartedActivity)
        // The error is a custom toast; its title view holds the text.
        assertEquals(app.getString(R.string.errorNoPageFoundTitle), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toastTitle).text.toString())
        // Registers an activity for exactly this view intent, so the second tap finds a browser
        // and starts it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/")),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "a.browser"; name = "Browser" } })
        row.performClick()
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://help.example/", browser.dataString)
    }

    /** Delivers a Batch push to the interceptor YPApp registered; returns the tap of the notification it built. */
    private fun batchPush(notificationId: Int, link: String, vararg extras: Pair<String, String>): PendingIntent {
        // The "com.batch" extra carries a JSON object with the deep link under "l"; each extra
        // pair is added as a plain string, such as the "sylavan" payload with its notification id.
        val bundle = Bundle().apply { putString("com.batch", JsonObject().apply { addProperty("l", link) }.toString()); extras.forEach { putString(it.first, it.second) } }
        // The interceptor returns the builder for this notification id; the built notification's
        // contentIntent is the tap, and a null builder fails the !!.
        return Batch.Push.getNotificationInterceptor().getPushNotificationCompatBuilder(app, NotificationCompat.Builder(app), bundle, notificationId)!!.build().contentIntent
    }

    /** The router service the tap started runs, and returns the activity it opens. */
    private fun routed(): Intent {
        // The tap starts the router service rather than an activity; Robolectric only records
        // started services, so the service is created and given its start command by hand.
        val service = shadowOf(app).nextStartedService
        assertEquals(NotifInterceptorRouter::class.java.name, service.component!!.className)
        Robolectric.buildService(NotifInterceptorRouter::class.java, service).create().startCommand(0, 1)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun batchPush_routedToEventOrgaOrSearch_marksItsNotificationRead() {
        batchPush(1, "sylavan://events/4", "sylavan" to "{\"notification_id\":1}").send()   // logged out: the app's start
        assertEquals(AuthActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(shadowOf(app).nextStartedService)

        TestApi.login()
        // Both taps are built before either is sent, so the first tap is sent while a newer
        // notification already exists.
        val eventTap = batchPush(1, "sylavan://events/4", "sylavan" to "{\"notification_id\":1}")
        val orgaTap = batchPush(2, "sylavan://orgas/2")   // no notification id: none is read
        eventTap.send()   // the older notification opens its own target
        val event = routed()
        assertEquals(EventActivity::class.java.name, event.component!!.className)
        assertEquals(4, event.getIntExtra(Extra.EVENT_ID, 0))
        // Only the event tap carries a notification id, so only notification 1 is expected to
        // become read.
        TestApi.idleUntil { isRead(1) }

        orgaTap.send()
        val orga = routed()
        assertEquals(OrgaActivity::class.java.name, orga.component!!.className)
        assertEquals(2, orga.getIntExtra(Extra.ORGA_ID, 0))

        // A search link carrying the city and a categories array, with notification 2 to mark
        // read.
        batchPush(3, "sylavan://search/events", "sylavan" to "{\"notification_id\":2}", "city" to "Lyon", "categories" to "[4]").send()
        val search = routed()
        assertEquals(MainActivity::class.java.name, search.component!!.className)
        TestApi.idleUntil { isRead(2) }
        // Notifications not named in any push keep their seeded flags: 5 and 6 unread, 3 read.
        assertEquals(listOf(false, false, true), listOf(5, 6, 3).map { isRead(it) })
        // The routed intent is fed to a real MainActivity to check it opens search with the push's
        // city.
        val main = Robolectric.buildActivity(MainActivity::class.java, search).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.getCurrentFragment(R.id.mainContainer) is SearchFragment)
        assertEquals("Lyon ▾", main.findViewById<TextView>(R.id.searchLocation).text.toString())
    }

    private fun fcm(custom: String) {
        // The service is built through Robolectric so onCreate has run; the whole payload travels
        // as one JSON string under "custom".
        Robolectric.buildService(YPFirebaseMessagingService::class.java).create().get()
                .onMessageReceived(RemoteMessage.Builder("app").setData(mapOf("custom" to custom)).build())
        // Runs the work the service posted, so any notification is shown before the test looks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    @Test
    fun fcmPush_showsANotificationThatOpensTheEvent() {
        TestApi.login()
        UserWorker.setPushNotificationActive(true)
        // The id inside the payload's notification object, 7, is the id the NotificationManager
        // holds it under.
        fcm("{\"notification\":{\"id\":7,\"message\":\"Soirée à Lyon\"},\"type\":\"event_invited\",\"event\":{\"id\":3}}")
        val shown = notifications.getNotification(7)
        assertEquals("You are invited to an event", shown.title())
        assertEquals("Soirée à Lyon", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val open = shadowOf(shown.contentIntent).savedIntent
        assertEquals(EventActivity::class.java.name, open.component!!.className)
        assertEquals(3, open.getIntExtra(Extra.EVENT_ID, 0))
    }

    @Test
    fun fcmPush_notShownForOtherTypesMalformedDataRefusedNotificationsOrNoUser() {
        fcm("{\"notification\":{\"id\":1,\"message\":\"m\"},\"type\":\"event_edited\",\"event\":{\"id\":3}}")   // no user
        TestApi.login()
        fcm("{\"notification\":{\"id\":2,\"message\":\"m\"},\"type\":\"event_edited\",\"event\":{\"id\":3}}")   // notifications not accepted
        UserWorker.setPushNotificationActive(true)
        // A type that is not shown as a notification.
        fcm("{\"notification\":{\"id\":3,\"message\":\"m\"},\"type\":\"custom\"}")
        // No notification object in the payload.
        fcm("{\"type\":\"event_edited\"}")
        // Not JSON at all: the service must take it without throwing.
        fcm("not json")
        assertTrue(notifications.allNotifications.isEmpty())
        // The same kind of payload as the first two, now logged in with notifications accepted,
        // gives exactly one notification.
        fcm("{\"notification\":{\"id\":4,\"message\":\"m\"},\"type\":\"event_edited\",\"event\":{\"id\":3}}")
        assertEquals(1, notifications.allNotifications.size)
    }

    @Test
    fun fcmToken_refreshedTokenIsStored() {
        // The refresh handler reads the instance's current token and stores it in the local
        // preferences.
        FirebaseInstanceId.getInstance().token = "fcm-token-1"
        Robolectric.buildService(YPFirebaseInstanceIDService::class.java).create().get().onTokenRefresh()
        assertEquals("fcm-token-1", Injector.localStore.prefModule.fcmToken)
    }

    @Test
    fun eventReminders_aDayAndAnHourBefore_openTheEvent() {
        main()
        // Waits until the home load has brought in the user's events, event 7 among them.
        TestApi.idleUntil { EventsWorker.userEvents.any { it.id == 7 } }
        assertTrue(alarms.scheduledAlarms.isEmpty())   // notifications not accepted yet
        UserWorker.setPushNotificationActive(true)
        // A second MainActivity reruns the home load now that notifications are accepted; that
        // load schedules the reminders.
        Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(app)).setup()
        TestApi.idleUntil { eventSevenAlarms().size == 2 }
        // The event's begin is stored in seconds; times 1000 gives milliseconds like the alarm
        // trigger times.
        val begin = server.state().events()[7]!!["begin"].asLong * 1000
        // Sorted ascending, so the earlier alarm is the day-before one and the later the
        // hour-before one.
        val (day, hour) = eventSevenAlarms().sortedBy { it.triggerAtTime }
        // 86_400_000 ms is 24 hours and 3_600_000 ms is one hour before the begin.
        assertEquals(listOf(begin - 86_400_000, begin - 3_600_000), listOf(day.triggerAtTime, hour.triggerAtTime))
        // Events already begun, or within the hour, get no reminder.
        assertTrue(alarms.scheduledAlarms.all { shadowOf(it.operation).savedIntent.getIntExtra(Extra.EVENT_ID, 0) !in listOf(1, 2, 3) })

        // Calls the receiver directly with the hour alarm's saved intent, as the alarm would
        // deliver it.
        EventRecallBroadcastReceiver().onReceive(app, shadowOf(hour.operation).savedIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // single() also asserts that exactly one notification was shown.
        val shown = notifications.allNotifications.single()
        assertEquals("Starting soon", shown.title())
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("starts in one hour"))
        val open = shadowOf(shown.contentIntent).savedIntent
        assertEquals(EventActivity::class.java.name, open.component!!.className)
        assertEquals(7, open.getIntExtra(Extra.EVENT_ID, 0))

        // The day's reminder, as EventsWorker sets it (under Robolectric a PendingIntent keeps the one Intent
        // that removeEventRecall handed both alarms, so the saved day intent reads the hour's extras)
        EventRecallBroadcastReceiver().onReceive(app, Intent(app, EventRecallBroadcastReceiver::class.java)
                .putExtra(Extra.EVENT_ID, 7).putExtra(Extra.EVENT_RECALL, Utils.NotifType.EVENT_RECALL_DAY.key))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notifications.allNotifications.any { it.title() == "It's tomorrow!" && it.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("takes place tomorrow") })
    }
}
