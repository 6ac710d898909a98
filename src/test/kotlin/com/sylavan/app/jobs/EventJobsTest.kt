/*
 * Runs Robolectric tests that drive the event screens against the server returned by
 * TestApi.fresh(). Each test resets that server, logs in, and opens EventActivity or a related
 * screen. It then idles the main looper until data has arrived and asserts on views, started
 * intents, dialogs, toasts and stored events. Helpers open activities and lay them out at a fixed
 * 1080 by 1920 size, read tab titles and texts, and find fragments by type. handledBy registers a
 * resolving activity so the code under test finds an app for an intent. Tests rely on the order
 * fresh, then login, then open, and on the events the server seeds under ids 1 to 4.
 */
package com.sylavan.app.jobs

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.batch.android.Batch
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.sylavan.app.R
import com.sylavan.app.support.TestApi
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.ui.activity.event.EventActivity
import com.sylavan.app.ui.activity.event.EventPlanningActivity
import com.sylavan.app.ui.activity.event.EventWidgetActivity
import com.sylavan.app.ui.activity.ticket.TicketDetailsActivity
import com.sylavan.app.ui.adapter.main.event.planning.event.EventPlanningPagerAdapter
import com.sylavan.app.ui.adapter.main.event.ticket.pager.TicketPagerAdapter
import com.sylavan.app.ui.fragment.event.EventDetailsFragment
import com.sylavan.app.ui.fragment.event.EventPlanningFragment
import com.sylavan.app.ui.fragment.event.EventTicketsFragment
import com.sylavan.app.ui.widget.sheet.PlanningTicketPicker
import com.sylavan.app.worker.AuthWorker
import com.sylavan.app.worker.EventWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The event screen, its tickets, QR codes, programme and planning. */
@RunWith(RobolectricTestRunner::class)
class EventJobsTest {

    /**
     * Read on each use, so it follows the application Robolectric sets up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the event screen and waits for the server's copy of the event. */
    private fun open(eventId: Int): EventActivity {
        // setup() runs create, start, resume and visible. The screen still waits for the server's
        // answer, so idleUntil polls for both the event and a filled tab layout.
        val activity = Robolectric.buildActivity(EventActivity::class.java, EventActivity.getIntent(app, eventId)).setup().get()
        TestApi.idleUntil { activity.displayEvent != null && activity.findViewById<TabLayout>(R.id.eventTabLayout).tabCount > 0 }
        // Lays out again after the data has changed the views, so positions, heights and pager
        // children reflect the loaded event.
        layout(activity)
        return activity
    }

    private fun layout(activity: Activity) {
        val root = activity.window.decorView
        // Measures the whole window at exactly 1080 by 1920 pixels, so bars and list rows get real
        // positions and sizes.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    /**
     * Returns the tab titles in order. getTabAt is non-null for every index below tabCount.
     */
    private fun tabs(activity: Activity, id: Int) = activity.findViewById<TabLayout>(id).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

    /**
     * Returns the first added fragment of type F. If there is none, first() throws and the test
     * fails.
     */
    private inline fun <reified F> fragment(activity: AppCompatActivity): F = activity.supportFragmentManager.fragments.filterIsInstance<F>().first()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun str(id: Int) = app.getString(id)

    /** Puts on the device an app that handles the intent. */
    private fun handledBy(intent: Intent) = shadowOf(app.packageManager).addResolveInfoForIntent(intent,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "Handler" } })

    @Test
    fun eventDetailsAndPhotos() {
        TestApi.fresh()
        TestApi.login()
        // Event 2 is used by the details, place, calendar, share and tickets tests.
        val activity = open(2)

        // All four tabs show here. Event 4 further down shows only Details.
        assertEquals(listOf(str(R.string.eventDetailsTitle), str(R.string.eventTicketsTitle), str(R.string.eventNetworkingTitle), str(R.string.eventPlanningTitle)),
                tabs(activity, R.id.eventTabLayout))
        // Only the leading digits of the price are checked, whatever formatting follows.
        assertTrue(text(activity.window.decorView, R.id.eventFromPriceValue).startsWith("23"))
        assertEquals(str(R.string.eventBuyButton), text(activity.window.decorView, R.id.eventBuyTicketButton))
        // view!! fails the test if the fragment has no view yet.
        val details = fragment<EventDetailsFragment>(activity).view!!
        assertEquals("En cours", text(details, R.id.eventDetailsTitle))
        assertEquals("Transbordeur", text(details, R.id.eventDetailsPlaceName))
        assertEquals("69003, LYON", text(details, R.id.eventDetailsPlaceCity))
        assertEquals("Concert rock en cours", text(details, R.id.eventDetailsDesc))
        // The cover, then the three gallery pictures of GET events/2/pictures, each loaded from the server
        val images = activity.findViewById<ViewPager>(R.id.eventImages)
        TestApi.idleUntil { images.adapter!!.count == 4 }
        // Waits until the first page holds an actual image. That needs the pager to have created a
        // child and the image to have loaded.
        TestApi.idleUntil { images.childCount > 0 && (images.getChildAt(0) as ImageView).drawable != null }
    }

    @Test
    fun ticketingBarRestsAtTheBottomWhetherTheEventLoadsAfterOrBeforeLayout() {
        // The server is kept so its state can be locked.
        val server = TestApi.fresh()
        TestApi.login()
        // The server (which answers each request under its state's lock) answers once the screen has been
        // laid out, the bar still hidden by the loading
        val activity = synchronized(server.state()) {
            Robolectric.buildActivity(EventActivity::class.java, EventActivity.getIntent(app, 2)).setup().get()
                    .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        }
        // Once the lock is released, the server answers and the event arrives after layout.
        TestApi.idleUntil { activity.displayEvent != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // A zero scroll on page 0 runs the same bar placement that a real scroll would.
        activity.onPageScrolled(0, 0f, 0)
        val bar = activity.findViewById<View>(R.id.eventTicketingLayout)
        // y equals top plus translationY, so this checks the bar rests where it was laid out, with
        // no translation.
        assertTrue(bar.top > 0)
        assertEquals(bar.top.toFloat(), bar.y)
        // The details page is padded at the bottom by the bar's height, so its last content stays
        // above the bar.
        assertEquals(bar.height, fragment<EventDetailsFragment>(activity).paddingBottom)

        // The event shown before the first layout: the pages are laid out before the posted read of the bar
        val early = Robolectric.buildActivity(EventActivity::class.java, EventActivity.getIntent(app, 2)).create()
        TestApi.idleUntil { early.get().displayEvent != null }
        // The lifecycle is finished only after the event is present.
        val opened = early.start().resume().visible().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val openedBar = opened.findViewById<View>(R.id.eventTicketingLayout)
        assertEquals(openedBar.top.toFloat(), openedBar.y)
        // Details, Planning, then Details again
        val pager = opened.findViewById<ViewPager>(R.id.eventPager)
        // Page 3 is Planning. The bar is translated down by exactly its height, which takes it
        // just off its resting place.
        pager.setCurrentItem(3, false)
        assertEquals((openedBar.top + openedBar.height).toFloat(), openedBar.y)
        // Back on Details, the translation returns to 0.
        pager.setCurrentItem(0, false)
        assertEquals(openedBar.top.toFloat(), openedBar.y)
        // The details page's bottom spacer takes the bar's height, set after the page was laid out
        assertEquals(openedBar.height, fragment<EventDetailsFragment>(opened).view!!.findViewById<View>(R.id.eventDetailsPaddingBottom).height)
    }

    @Test
    fun eventPriceFollowsItsTicketingAndErrorsBlock() {
        TestApi.fresh()
        TestApi.login()
        // The user's free event
        var activity = open(3)
        // Event 3 has no paid ticket, so the price shows the free label instead of a number.
        assertEquals(str(R.string.eventTicketFree), text(activity.window.decorView, R.id.eventFromPriceValue))
        // Closed ticketing disables the buy button
        activity = open(1)
        // Event 1's ticketing is closed.
        assertFalse(activity.findViewById<View>(R.id.eventBuyTicketButton).isEnabled)
        // An unknown event shows the blocking error, whose button closes the screen
        activity = Robolectric.buildActivity(EventActivity::class.java, EventActivity.getIntent(app, 999)).setup().get()
        // open() cannot be used here because it waits for displayEvent, which an unknown id never
        // gets. The test waits for the error dialog instead.
        TestApi.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogRight).performClick()
        // The screen finishes rather than staying on an empty event.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun placeOpensMapsOrIsCopied() {
        TestApi.fresh()
        TestApi.login()
        val activity = open(2)
        // The place row of the details page.
        val place = fragment<EventDetailsFragment>(activity).view!!.findViewById<View>(R.id.eventDetailsPlaceLayout)
        // No maps app: the address goes to the clipboard
        place.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.startsWith("Transbordeur, 3 boulevard de la Scène"))
        assertEquals(str(R.string.copied), ShadowToast.getTextOfLatestToast())
        // nextStartedActivity removes what it returns, so the call below sees only activities
        // started after this point.
        assertNull(shadowOf(app).nextStartedActivity)
        // With a maps app, the geo intent goes to it
        val address = clipboard.primaryClip!!.getItemAt(0).text.toString()
        // The registered intent must match the one the screen builds, with the URL-encoded address
        // after geo:0,0?q=, or it will not resolve.
        handledBy(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))))
        place.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The geo query carries the same address that was copied earlier.
        assertEquals("geo:0,0?q=" + Uri.encode(address), started.data.toString())
    }

    @Test
    fun calendarAsksPermissionThenInserts() {
        val server = TestApi.fresh()
        TestApi.login()
        val activity = open(2)
        val date = fragment<EventDetailsFragment>(activity).view!!.findViewById<View>(R.id.eventDetailsDateLayout)
        // The first click only requests WRITE_CALENDAR. Robolectric records the request and starts
        // the system's permission activity.
        date.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_CALENDAR), request.requestedPermissions.toList())
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).nextStartedActivity.action)
        // The user grants it; the device has a calendar app
        handledBy(Intent(Intent.ACTION_EDIT).setType("vnd.android.cursor.item/event"))
        // Granting in the shadow and then calling onRequestPermissionsResult reproduces what the
        // system does when the user accepts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val started = shadowOf(app).nextStartedActivity
        // The insert intent must match the event as EventWorker stores it.
        val event = EventWorker.getEvent(2)!!
        assertEquals(Intent.ACTION_EDIT, started.action)
        assertEquals("vnd.android.cursor.item/event", started.type)
        assertEquals("En cours", started.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals("Concert rock en cours", started.getStringExtra(CalendarContract.Events.DESCRIPTION))
        assertEquals(event.begin, started.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        assertEquals(event.end, started.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
        // The server sends end in seconds and the stored event holds milliseconds, so 3600 s
        // becomes 3600000 ms.
        assertEquals(server.state().events()[2]!!.get("end").asLong * 1000, event.end)
    }

    @Test
    fun shareSendsTheEventText() {
        TestApi.fresh()
        TestApi.login()
        val activity = open(2)
        // The share button is the action bar's right action.
        val share = activity.findViewById<View>(R.id.eventActionBar).findViewById<ImageButton>(R.id.actionRight)
        // No app to share with: the screen says so
        share.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        // The error comes as a custom toast view, so its title is read from toastTitle.
        assertEquals(str(R.string.errorNoPageFoundTitle), text(ShadowToast.getLatestToast().view!!, R.id.toastTitle))
        // With a text/plain sender registered, the same click now starts the share.
        handledBy(Intent(Intent.ACTION_SEND).setType("text/plain"))
        share.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, started.action)
        assertEquals("text/plain", started.type)
        // The shared text begins with the event name, then a link.
        assertTrue(started.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("En cours: http"))
        // A successful share also sets the shared_event attribute in Batch to the event id as
        // text.
        assertEquals("2", Batch.User.getAttributes()["shared_event"])
    }

    @Test
    fun ticketingWidgetMakesTheEventTheUsers() {
        TestApi.fresh()
        TestApi.login()
        val activity = open(4)
        // Event 4 is not the user's yet, so only the Details tab shows.
        assertEquals(listOf(str(R.string.eventDetailsTitle)), tabs(activity, R.id.eventTabLayout))
        activity.findViewById<View>(R.id.eventBuyTicketButton).performClick()
        // The widget is started for a result, and the request code decides how its reply is
        // handled.
        val intent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Navigator.EVENT_WIDGET_REQUEST_CODE, intent.requestCode)
        assertEquals(EventWidgetActivity::class.java.name, intent.intent.component!!.className)

        val widget = Robolectric.buildActivity(EventWidgetActivity::class.java, intent.intent).setup().get()
        val web = widget.findViewById<WebView>(R.id.webviewContent)
        // The page URL ends with the event id and the current access token, so the page opens with
        // the user already signed in.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/widget-4.html?from=yp-app-android&auto_connect=" + AuthWorker.token!!.accessToken))
        // A payment page first, then the thank-you page
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://pay.example/bank"))
        assertFalse(widget.isFinishing)
        // The afterBank thank-you URL ends the widget with RESULT_OK.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://widget.example/afterBank/thankyou")
        assertTrue(widget.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(widget).resultCode)

        // Delivers the widget's result to the event screen as the system would once the widget has
        // finished.
        shadowOf(activity).receiveResult(intent.intent, Activity.RESULT_OK, null)
        assertEquals(str(R.string.eventWidgetAfterBankSuccess), text(ShadowDialog.getLatestDialog().window!!.decorView, R.id.dialogMessage))
        // The successful result marks the stored event as the user's.
        assertTrue(EventWorker.getEvent(4)!!.isUser)
        // The screen rebuilds its tabs for a user event and now shows two.
        TestApi.idleUntil { tabs(activity, R.id.eventTabLayout).size == 2 }
        // The tickets tab: no ticket on the server yet, so the presenter's message shows
        val tickets = fragment<EventTicketsFragment>(activity).view!!
        // The error layout appears once the server's empty ticket answer has been presented.
        TestApi.idleUntil { tickets.findViewById<View>(R.id.ticketFragmentErrorLayout).visibility == View.VISIBLE }
        // The title shown is the one Error.build gives for TICKETS and NOT_FOUND.
        assertEquals(Error.build(ErrorDomain.TICKETS, ErrorType.NOT_FOUND).title, text(tickets, R.id.ticketFragmentErrorTitle))
    }

    @Test
    fun myTicketsListAndOpenOne() {
        TestApi.fresh()
        TestApi.login()
        val activity = open(2)
        val list = fragment<EventTicketsFragment>(activity).view!!.findViewById<RecyclerView>(R.id.ticketFragmentList)
        // Waits for three items and a bound first row, because the item count can change before
        // the view holders are bound.
        TestApi.idleUntil { list.adapter!!.itemCount == 3 && list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.ticketAdapterName)?.text?.isNotEmpty() == true }
        // Lays out again so all three rows exist as view holders.
        layout(activity)
        val names = (0..2).map { text(list.findViewHolderForAdapterPosition(it)!!.itemView, R.id.ticketAdapterName) }
        // The rows come in name order.
        assertEquals(listOf("Jean Bobby", "Luc Durand", "Paul Martin"), names)
        // Clicking the second row opens that ticket, ticket 7 of event 2.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(TicketDetailsActivity::class.java.name, started.component!!.className)
        assertEquals(2, started.getIntExtra(Extra.EVENT_ID, 0))
        assertEquals(7, started.getIntExtra(Extra.TICKET_ID, 0))
    }

    @Test
    fun ticketQrCodes() {
        TestApi.fresh()
        TestApi.login()
        // Opened directly on ticket 7 of event 2.
        val activity = Robolectric.buildActivity(TicketDetailsActivity::class.java, TicketDetailsActivity.getIntent(app, 2, 7)).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.ticketPager)
        TestApi.idleUntil { (pager.adapter?.count ?: 0) == 3 }
        val adapter = pager.adapter as TicketPagerAdapter
        // The pager starts on the requested ticket.
        assertEquals(7, adapter.tickets[pager.currentItem].id)
        layout(activity)
        // Each sent ticket's page carries the QR code of its token, drawn by zxing and set on the UI thread;
        // the ticket not yet sent (Jean, first by name) shows the moderation page instead
        assertEquals(8, adapter.tickets[0].id)
        // Only created pages are children. mapNotNull drops any page without a QR view, such as
        // the moderation page.
        val qrs = (0 until pager.childCount).mapNotNull { pager.getChildAt(it).findViewById<ImageView>(R.id.ticketPagerQR) }
        // The bitmaps are drawn off the main thread and set later, so the test waits for every
        // page to have one.
        TestApi.idleUntil { qrs.all { it.drawable is BitmapDrawable } }
        // Compared as a set, because the pager's child order need not follow adapter order.
        assertEquals(setOf("0987654322", "0987654321"), qrs.map { decode((it.drawable as BitmapDrawable).bitmap) }.toSet())
    }

    private fun decode(bitmap: Bitmap): String {
        // getPixels fills the ARGB array row by row with a stride equal to the width, the layout
        // RGBLuminanceSource reads.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // HybridBinarizer reduces the luminance to black and white before QRCodeReader decodes it.
        // decode throws if no code is found, which fails the test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    @Test
    fun programmeShowsActiveSessionsByDay() {
        TestApi.fresh()
        TestApi.login()
        val activity = open(3)
        val details = fragment<EventDetailsFragment>(activity).view!!
        val planning = details.findViewById<View>(R.id.eventDetailsPlanningLayout)
        // The programme entry shows only for an event that has sessions.
        assertEquals(View.VISIBLE, planning.visibility)
        planning.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(EventPlanningActivity::class.java.name, started.component!!.className)

        // Launched with exactly the intent the details screen started.
        val screen = Robolectric.buildActivity(EventPlanningActivity::class.java, started).setup().get()
        val pager = screen.findViewById<ViewPager>(R.id.eventPlanningPager)
        // The adapter is set only once the planning has loaded.
        TestApi.idleUntil { pager.adapter != null }
        val days = (pager.adapter as EventPlanningPagerAdapter).displayPlannings
        // Sessions 1 and 2 of the workshop; session 3 is inactive
        assertEquals(2, days.sumOf { it.displaySessions.size })
        assertTrue(days.flatMap { it.displaySessions }.all { it.name == "The Workshop You Need" && it.room == "The Room You Need" })
        // Tab titles are the days' date strings, in the same order as the pages.
        assertEquals(days.map { it.date }, tabs(screen, R.id.eventPlanningTabLayout))
    }

    @Test
    fun myPlanningForOneTicket() {
        TestApi.fresh()
        TestApi.login()
        val activity = open(3)
        val tickets = fragment<EventTicketsFragment>(activity).view!!.findViewById<RecyclerView>(R.id.ticketFragmentList)
        // The ticket list must have loaded, so the picker has its one ticket to offer.
        TestApi.idleUntil { tickets.adapter!!.itemCount == 1 }
        val planning = fragment<EventPlanningFragment>(activity)
        planning.view!!.findViewById<View>(R.id.eventPlanningPickerButton).performClick()
        // The picker is a fragment shown asynchronously, found by its TAG once its view exists.
        TestApi.idleUntil { activity.supportFragmentManager.findFragmentByTag(PlanningTicketPicker.TAG)?.view != null }
        val picker = activity.supportFragmentManager.findFragmentByTag(PlanningTicketPicker.TAG) as PlanningTicketPicker
        val list = picker.view!!.findViewById<RecyclerView>(R.id.pickerList)
        // A height of at most 1920 lets the list size itself to its content, so its rows get
        // bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        assertEquals(1, list.adapter!!.itemCount)
        // Picking the ticket sets the planning's name and loads that ticket's sessions.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("Jean Bobby", text(planning.view!!, R.id.eventPlanningPickerName))
        TestApi.idleUntil { planning.adapter.sessionCount > 0 }
        // A date row, then the ticket's two sessions (GET me/sessions?event_id=3&ticket_id=3)
        val rows = (0 until planning.adapter.itemCount).map { planning.adapter.getItemViewType(it) }
        // The last row's type is the session type, and exactly two rows have it.
        assertEquals(2, rows.count { it == rows.last() })
        // The first row has another type, the date row.
        assertTrue(rows.first() != rows.last())
        // The empty-state view stays hidden once the sessions are present.
        assertEquals(View.GONE, planning.view!!.findViewById<View>(R.id.eventPlanningEmpty).visibility)
    }
}
