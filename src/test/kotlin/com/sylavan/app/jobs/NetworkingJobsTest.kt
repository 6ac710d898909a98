/*
 * Robolectric tests of event networking against the test server from TestApi. They cover the
 * Networking tab's panels, the attendee list and its search, an attendee's profile, contacting an
 * attendee, and editing or switching off one's own networking profile. Each test opens event 2's
 * third tab with openTab, and listed() adds the seed user to that event's attendees first. The
 * server's users, networking, relations and events maps are changed directly to set up a case and
 * read afterwards to check what a screen sent. Screens started for a result are built from the
 * recorded intent with follow, and their results are handed back with receiveResult.
 */
package com.sylavan.app.jobs

import android.app.Activity
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.sylavan.app.R
import com.sylavan.app.support.TestApi
import com.sylavan.app.tools.Navigator
import com.sylavan.app.ui.activity.event.EventActivity
import com.sylavan.app.ui.activity.networking.AttendeeActivity
import com.sylavan.app.ui.activity.networking.ContactAttendeeActivity
import com.sylavan.app.ui.activity.networking.MyNetworkingProfileEdit
import com.sylavan.app.ui.fragment.event.EventNetworkingFragment
import com.sylavan.app.ui.widget.YCEditText
import com.sylavan.app.worker.NetworkingWorker
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast

/** Event networking, attendee profile, contact, my networking profile. */
@RunWith(RobolectricTestRunner::class)
class NetworkingJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for each test, so each test gets its own fresh server.
     */
    private val server = TestApi.fresh()

    /** As on a fresh install: no attendee cached by an earlier test (the worker keeps its first store). */
    @Before
    fun noCachedAttendees() = NetworkingWorker.localNetworkingModule.drop()

    /** Opens event [eventId] and selects its Networking tab, the third. */
    private fun openTab(eventId: Int): Pair<EventActivity, View> {
        // Waits for more than two tabs, because the Networking tab is at index 2.
        val activity = Robolectric.buildActivity(EventActivity::class.java, EventActivity.getIntent(app, eventId)).setup().get()
        TestApi.idleUntil { activity.findViewById<TabLayout>(R.id.eventTabLayout).tabCount > 2 }
        activity.findViewById<ViewPager>(R.id.eventPager).currentItem = 2
        val view = activity.supportFragmentManager.fragments.filterIsInstance<EventNetworkingFragment>().first().view!!
        val root = activity.window.decorView
        // Lays out the whole window at 1080×1920, so the fragment's views and lists get sizes
        // before tests read or tap them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return activity to view
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Checks only this view's own visibility, not its parents'.
     */
    private fun shown(view: View, id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    private fun names(list: RecyclerView): List<String> {
        // Without an item animator, rows being removed do not linger as extra children after a
        // filter.
        list.itemAnimator = null
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Reads only the attached children, which are the rows fitting in 1920 px. They are not
        // every item of the adapter.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.attendeeName).text.toString() }
    }

    @Test
    fun networkingTabExplainsThenSwitchesOnAndLists() {
        TestApi.login()
        val (_, tab) = openTab(2)
        TestApi.idleUntil { shown(tab, R.id.eventNetworkingExplanation) }
        // Seen: the user is no networking attendee of event 2 yet (404), so the disabled panel offers to switch on
        tab.findViewById<View>(R.id.networkingExplainationButton).performClick()
        TestApi.idleUntil { shown(tab, R.id.eventNetworkingDisabled) }
        tab.findViewById<View>(R.id.networkingDisabledButton).performClick()
        TestApi.idleUntil { shown(tab, R.id.eventNetworkingMain) }
        // Switching on adds user 1 to event 2's attendees on the server.
        assertTrue(1 in server.state().networking()[2]!!)
        val list = tab.findViewById<RecyclerView>(R.id.eventNetworkingList)
        TestApi.idleUntil { list.adapter!!.itemCount == 3 }
        // My own row first, then the others by last name
        assertEquals(listOf("Jean Bobby", "Lucie Durand", "Paul Martin"), names(list))
        tab.findViewById<EditText>(R.id.eventNetworkingSearch).setText("design")
        // The search filters at once, with no wait, and matches "design" in Paul Martin's profile.
        assertEquals(listOf("Paul Martin"), names(list))
    }

    /** The seed user already switched networking on for event 2; the tab opens on the list. */
    private fun listed(): Pair<EventActivity, View> {
        server.state().networking()[2]!!.add(1)
        TestApi.login()
        val (activity, tab) = openTab(2)
        // The explanation panel may or may not come first, so the test waits for either panel and
        // dismisses the explanation when it shows.
        TestApi.idleUntil { shown(tab, R.id.eventNetworkingExplanation) || shown(tab, R.id.eventNetworkingMain) }
        if (shown(tab, R.id.eventNetworkingExplanation)) tab.findViewById<View>(R.id.networkingExplainationButton).performClick()
        TestApi.idleUntil { tab.findViewById<RecyclerView>(R.id.eventNetworkingList).adapter!!.itemCount == 3 }
        return activity to tab
    }

    private fun <T : Activity> follow(from: Activity, type: Class<T>, requestCode: Int): Pair<ShadowActivity.IntentForResult, T> {
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component!!.className)
        // When a fragment starts an activity for a result, the support library stores the
        // fragment's index in the upper 16 bits of the request code. Only the lower 16 bits are
        // compared.
        assertEquals(requestCode, started.requestCode and 0xffff)
        return started to Robolectric.buildActivity(type, started.intent).setup().get()
    }

    @Test
    fun attendeeProfileShowsTheTappedAttendee() {
        val (activity, tab) = listed()
        val list = tab.findViewById<RecyclerView>(R.id.eventNetworkingList)
        // Forces a layout so the rows exist as children. Child 2 is Paul Martin after Jean Bobby
        // and Lucie Durand.
        names(list)
        list.getChildAt(2).performClick()
        val (_, attendee) = follow(activity, AttendeeActivity::class.java, Navigator.ATTENDEE_REQUEST_CODE)
        assertEquals("Paul Martin", text(attendee, R.id.attendeeName))
        assertEquals("Designer - Studio Martin", text(attendee, R.id.attendeeJobAndCompany))
        assertEquals("Graphisme", text(attendee, R.id.attendeeJobArea))
        assertEquals("France", text(attendee, R.id.attendeeCountry))
        assertEquals(app.getString(R.string.attendeeContact), text(attendee, R.id.attendeeContact))
    }

    @Test
    fun contactSendsTheMessageAndMarksTheAttendee() {
        val (activity, tab) = listed()
        val list = tab.findViewById<RecyclerView>(R.id.eventNetworkingList)
        names(list)
        list.getChildAt(2).performClick()
        val (toAttendee, attendee) = follow(activity, AttendeeActivity::class.java, Navigator.ATTENDEE_REQUEST_CODE)
        attendee.findViewById<View>(R.id.attendeeContact).performClick()
        val (toContact, contact) = follow(attendee, ContactAttendeeActivity::class.java, Navigator.CONTACT_ATTENDEE_REQUEST_CODE)
        val message = contact.findViewById<EditText>(R.id.contactAttendeeMessage)
        // The message is prefilled with the default text containing the sender's own name.
        assertEquals(app.getString(R.string.contactAttendeeDefault, "Jean Bobby"), message.text.toString())
        // An empty message is refused without a request
        message.setText(" ")
        contact.findViewById<View>(R.id.contactAttendeeSend).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(contact.isFinishing)
        assertEquals("Message not sent", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toastTitle).text.toString())
        assertTrue(server.state().relations().isEmpty())
        message.setText("Bonjour Paul")
        contact.findViewById<View>(R.id.contactAttendeeSend).performClick()
        TestApi.idleUntil { contact.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(contact).resultCode)
        val relation = server.state().relations().single()
        // The sent relation holds the event id 2, the sender 1, the receiver 2 and the typed text.
        assertEquals(listOf(2, 1, 2, "Bonjour Paul"), listOf(relation["event_id"].asInt, relation["from"].asInt, relation["to"].asInt, relation["content"].asString))
        // Back on the profile, then on the list: Paul is marked approached
        shadowOf(attendee).receiveResult(toContact.intent, Activity.RESULT_OK, null)
        assertEquals(app.getString(R.string.attendeeAlreadyContacted), text(attendee, R.id.attendeeContact))
        shadowOf(activity).receiveResult(toAttendee.intent, Activity.RESULT_OK, null)
        assertTrue(NetworkingWorker.getAttendees(2).single { it.id == 2 }.approached)
    }

    @Test
    fun editProfileChecksTheFieldsSavesThenSwitchesOff() {
        // An incomplete profile: no job
        server.state().users()[1]!!.addProperty("job", "")
        server.state().networking()[2]!!.add(1)
        TestApi.login()
        val (activity, tab) = openTab(2)
        TestApi.idleUntil { shown(tab, R.id.eventNetworkingExplanation) || shown(tab, R.id.eventNetworkingIncompleteProfile) }
        if (shown(tab, R.id.eventNetworkingExplanation)) tab.findViewById<View>(R.id.networkingExplainationButton).performClick()
        TestApi.idleUntil { shown(tab, R.id.eventNetworkingIncompleteProfile) }
        tab.findViewById<View>(R.id.networkingIncompleteProfileButton).performClick()
        var (started, edit) = follow(activity, MyNetworkingProfileEdit::class.java, Navigator.NETWORKING_PROFILE_REQUEST_CODE)
        val job = edit.findViewById<YCEditText>(R.id.myNetworkingProfileEditJob)
        val country = edit.findViewById<YCEditText>(R.id.myNetworkingProfileEditCountry)
        assertEquals("Eventia", edit.findViewById<YCEditText>(R.id.myNetworkingProfileEditCompany).value)
        assertEquals("France", country.value)
        assertTrue(edit.findViewById<Switch>(R.id.myNetworkingProfileEditActivated).isChecked)
        // Back with the job and the country missing: both fields say so and nothing is sent
        country.value = " "
        // Back is the save action: it checks the fields, and it sends and closes only when both
        // are filled.
        edit.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(List(2) { app.getString(R.string.errorFieldRequired) }, listOf(job.error, country.error))
        assertFalse(edit.isFinishing)
        // The server still holds the old country, so nothing was sent.
        assertEquals("France", server.state().users()[1]!!["country"].asString)
        job.value = "Architecte"
        country.value = "Belgique"
        edit.onBackPressed()
        TestApi.idleUntil { edit.isFinishing }
        assertEquals(listOf("Architecte", "Belgique"), listOf("job", "country").map { server.state().users()[1]!![it].asString })
        // Back on the tab, the list shows
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        TestApi.idleUntil { shown(tab, R.id.eventNetworkingMain) && tab.findViewById<RecyclerView>(R.id.eventNetworkingList).adapter!!.itemCount == 3 }
        // My own row opens the screen again; switched off, the server drops me and the tab offers to switch on
        val list = tab.findViewById<RecyclerView>(R.id.eventNetworkingList)
        names(list)
        // Child 0 is the user's own row, which opens the edit screen again rather than an attendee
        // profile.
        list.getChildAt(0).performClick()
        follow(activity, MyNetworkingProfileEdit::class.java, Navigator.NETWORKING_PROFILE_REQUEST_CODE).let { started = it.first; edit = it.second }
        // Unchecking the switch and going back removes user 1 from event 2's attendees on the
        // server.
        edit.findViewById<Switch>(R.id.myNetworkingProfileEditActivated).isChecked = false
        edit.onBackPressed()
        TestApi.idleUntil { edit.isFinishing }
        assertFalse(1 in server.state().networking()[2]!!)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        TestApi.idleUntil { shown(tab, R.id.eventNetworkingDisabled) }
    }

    @Test
    fun attendeeListGathersEveryPageAndLeavesMeOut() {
        val (activity, tab) = listed()
        // 21 more attendees: 24 in all with me, more than one page of 20
        val http = OkHttpClient()
        // Creates 21 users through the server's sign-up endpoint, each with the first name Zoe and
        // the last names Z0 to Z20.
        repeat(21) {
            val form = FormBody.Builder().add("email_address", "a$it@mail.example").add("password", "pw")
                    .add("first_name", "Zoe").add("last_name", "Z$it").build()
            http.newCall(Request.Builder().url(server.url() + "users").post(form).build()).execute().close()
        }
        server.state().users().values.filter { it["first_name"].asString == "Zoe" }.forEach { server.state().networking()[2]!!.add(it["id"].asInt) }
        // 24 attendees: the seed user, Lucie, Paul and the 21 new users, which is more than one
        // page of 20.
        assertEquals(24, server.state().networking()[2]!!.size)
        // Pull to refresh: my own row, then the 23 others
        activity.supportFragmentManager.fragments.filterIsInstance<EventNetworkingFragment>().first().onRefresh()
        val list = tab.findViewById<RecyclerView>(R.id.eventNetworkingList)
        // The adapter shows 24 rows, while the worker keeps only the 23 others. The user's own row
        // is added on top of them.
        TestApi.idleUntil { list.adapter!!.itemCount == 24 }
        assertEquals(23, NetworkingWorker.getAttendees(2).size)
        assertTrue(NetworkingWorker.getAttendees(2).none { it.id == 1 })
        // The search box looks at names, jobs, companies, areas and countries; a blank query shows all again
        val search = tab.findViewById<EditText>(R.id.eventNetworkingSearch)
        search.setText("z1")
        // "z1" matches Z1 and Z10 to Z19, which is 11 names, in last-name order.
        assertEquals(listOf("Zoe Z1", "Zoe Z10", "Zoe Z11", "Zoe Z12", "Zoe Z13", "Zoe Z14", "Zoe Z15", "Zoe Z16", "Zoe Z17", "Zoe Z18", "Zoe Z19"), names(list))
        search.setText("graphisme")
        // "graphisme" matches Paul's job area, not his name.
        assertEquals(listOf("Paul Martin"), names(list))
        search.setText(" ")
        // A blank query brings back all 24 rows, the user's own row included.
        assertEquals(24, list.adapter!!.itemCount)
    }

    @Test
    fun networkingOffForTheEventShowsDisabledAndSwitchingOnFails() {
        TestApi.login()
        val (_, tab) = openTab(2)
        TestApi.idleUntil { shown(tab, R.id.eventNetworkingExplanation) }
        // Networking is switched off for the event on the server after the tab has loaded, so only
        // the switch-on request sees it.
        server.state().events()[2]!!.getAsJsonObject("settings").addProperty("has_networking", false)
        tab.findViewById<View>(R.id.networkingExplainationButton).performClick()
        TestApi.idleUntil { shown(tab, R.id.eventNetworkingDisabled) }
        tab.findViewById<View>(R.id.networkingDisabledButton).performClick()
        TestApi.idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(R.string.errorNetworkingProfileTitle), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toastTitle).text.toString())
        // The failed request leaves the disabled panel showing and user 1 absent from the event's
        // attendees.
        assertTrue(shown(tab, R.id.eventNetworkingDisabled))
        assertFalse(1 in server.state().networking()[2]!!)
    }
}
