/*
 * Drives the search screen of MainActivity under Robolectric against the server that
 * TestApi.fresh() sets up, and checks HistoryWorker's query history on its own. A test first calls
 * search() to build MainActivity and switch it to search. It then waits for the list adapter to
 * leave LOADING and reads rows through row(), which forces a layout so view holders exist. Filters
 * are changed through the filter sheet's chips, and queries go through SearchHistoryActivity,
 * whose result typeQuery hands back to MainActivity. Every UI step is followed by a looper drain
 * or an idleUntil wait, so asynchronous answers land before the next assertion.
 */
package com.sylavan.app.jobs

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.content.Intent
import android.support.design.widget.TabLayout
import com.sylavan.app.R
import com.sylavan.app.model.filter.SearchFilterModel
import com.sylavan.app.tools.Extra
import com.sylavan.app.ui.activity.orga.OrgaActivity
import com.sylavan.app.ui.activity.search.SearchLocationActivity
import com.sylavan.app.ui.adapter.search.orga.SearchOrgaAdapter
import com.sylavan.app.ui.widget.sheet.SearchOrgaFilterSheet
import com.sylavan.app.worker.HistoryWorker
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import com.sylavan.app.support.TestApi
import com.sylavan.app.ui.activity.MainActivity
import com.sylavan.app.ui.activity.event.EventActivity
import com.sylavan.app.ui.activity.search.SearchHistoryActivity
import com.sylavan.app.ui.adapter.search.event.SearchEventAdapter
import com.sylavan.app.ui.widget.sheet.SearchEventFilterSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {

    /**
     * A getter rather than a stored value, so each access reads the application Robolectric set up
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs the main-looper tasks that are due now, so posted work such as fragment transactions,
     * click handlers and delivered results takes effect before the next lookup.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A RecyclerView only creates view holders during layout. Measuring 1080 px wide and up to
     * 40000 px tall, then laying out at the measured height, binds enough rows for the requested
     * position to be found. The !! fails the test when that position is not laid out. Binding a
     * row is also what makes the list ask for its next page in theListPagesOnAsItScrolls.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads the text of a TextView somewhere below this view, as a String, for comparison with
     * expected labels.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Picks the one child whose filterName label equals name and returns its filterClick view.
     * single() throws when no chip or several chips carry that label, so a renamed or duplicated
     * label fails loudly.
     */
    private fun ViewGroup.chip(name: String) = (0 until childCount).map { getChildAt(it) }
            .single { it.text(R.id.filterName) == name }.findViewById<View>(R.id.filterClick)

    /**
     * The looper is drained after goToSearch so that the search UI is attached before callers look
     * up searchList or the filter button.
     */
    private fun search(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(app)).setup().get()
        main.goToSearch(null, null)
        idle()
        return main
    }

    private fun eventsShown(main: MainActivity): RecyclerView {
        val list = main.findViewById<RecyclerView>(R.id.searchList)
        // The as? cast yields null while the list holds some other adapter, for example right
        // after a tab switch, so the wait continues until an event adapter exists and has left
        // LOADING.
        TestApi.idleUntil { (list.adapter as? SearchEventAdapter)?.getState().let { it != null && it != SearchEventAdapter.State.LOADING } }
        return list
    }

    /** The filter button's sheet, once its categories are shown. */
    private fun eventSheet(main: MainActivity): View {
        // Clicking only posts the sheet's fragment transaction; idle() commits it so
        // findFragmentByTag can find the sheet by its TAG.
        main.findViewById<View>(R.id.searchFilterButton).performClick()
        idle()
        val sheet = main.supportFragmentManager.findFragmentByTag(SearchEventFilterSheet.TAG)!!.view!!
        // Categories arrive asynchronously, and chip() would fail on a partly filled group, so the
        // wait is for all 8 category chips.
        TestApi.idleUntil { sheet.findViewById<ViewGroup>(R.id.searchEventFilterCategories).childCount == 8 }
        return sheet
    }

    /** The query bar opens the history screen; what is typed there comes back to the search. */
    private fun typeQuery(main: MainActivity, query: String) {
        // The click starts SearchHistoryActivity. nextStartedActivity pops that intent, and
        // building the history screen from the same intent lets receiveResult match it as the
        // answer to main's request.
        main.findViewById<View>(R.id.searchQueryButton).performClick()
        val request = shadowOf(app).nextStartedActivity
        val history = Robolectric.buildActivity(SearchHistoryActivity::class.java, request).setup().get()
        val edit = history.findViewById<EditText>(R.id.queryFilterEdit)
        edit.setText(query)
        // The Enter key submits the typed query. The history activity sets its result code and
        // intent, which are passed to main as an activity result.
        edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        shadowOf(main).receiveResult(request, shadowOf(history).resultCode, shadowOf(history).resultIntent)
        idle()
    }

    @Test
    fun searchEvents_cityDateCategoriesAndTap() {
        TestApi.fresh()
        TestApi.login()
        val main = search()
        var list = eventsShown(main)
        // Row 0 is always the header. The event names follow it from position 1.
        assertEquals("6 results in Lyon", list.row(0).text(R.id.headerQuery))
        assertEquals(listOf("Dans 2 jours", "Dans un jour et 2 heures", "Dans un jour"), (1..3).map { list.row(it).text(R.id.searchEventName) })
        // 7 items means 1 header plus 6 events.
        assertEquals(7, list.adapter!!.itemCount)

        // Today's Salon and Festival events: none (they all begin tomorrow or later).
        var sheet = eventSheet(main)
        // Chips toggle when clicked. Choosing "Today" together with two categories narrows the
        // search until the header reports 0 results.
        sheet.findViewById<ViewGroup>(R.id.searchEventFilterPeriod).chip("Today").performClick()
        sheet.findViewById<ViewGroup>(R.id.searchEventFilterCategories).run { chip("Salon").performClick(); chip("Festival").performClick() }
        sheet.findViewById<View>(R.id.searchEventFilterClose).performClick()
        idle()
        assertEquals("0 results in Lyon happening today", eventsShown(main).row(0).text(R.id.headerQuery))
        sheet = eventSheet(main)
        // Reopening the sheet and choosing "This month" swaps the period, and the header then
        // names the new period.
        sheet.findViewById<ViewGroup>(R.id.searchEventFilterPeriod).chip("This month").performClick()
        sheet.findViewById<View>(R.id.searchEventFilterClose).performClick()
        idle()
        list = eventsShown(main)
        assertEquals("3 results in Lyon happening this month", list.row(0).text(R.id.headerQuery))
        assertEquals(listOf("Dans 2 jours", "Dans un jour et 2 heures", "Dans un jour"), (1..3).map { list.row(it).text(R.id.searchEventName) })
        // 4 items means 1 header plus the 3 events listed.
        assertEquals(4, list.adapter!!.itemCount)

        // Row 3 is the third event. The test expects the tap to start EventActivity with that
        // event's id 4, and the default of 0 makes a missing extra fail.
        list.row(3).findViewById<View>(R.id.searchEventClick).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(EventActivity::class.java.name, open.component!!.className)
        assertEquals(4, open.getIntExtra(Extra.EVENT_ID, 0))

        typeQuery(main, "zzqx")
        list = eventsShown(main)
        // A query matching nothing leaves only the header, so the count is 1. The header shows the
        // query alongside the city and the period that are still selected.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("0 results in Lyon matching \"zzqx\" happening this month", list.row(0).text(R.id.headerQuery))
        assertEquals(View.VISIBLE, list.row(0).findViewById<View>(R.id.headerQueryEmptyImg).visibility)
    }

    @Test
    fun theListPagesOnAsItScrolls() {
        val server = TestApi.fresh()
        // The city is changed on user 1 before login, and the search then uses it, as the "in
        // Marseille" header shows.
        server.state().users()[1]!!.addProperty("city", "Marseille")   // the seed's 21 market events
        TestApi.login()
        val list = eventsShown(search())
        // ENDLESS means more pages remain. The adapter then ends the list with a loading row after
        // the first page.
        assertEquals(SearchEventAdapter.State.ENDLESS, (list.adapter as SearchEventAdapter).getState())
        assertEquals(1 + 20 + 1, list.adapter!!.itemCount)   // header, the first page, the endless row
        assertEquals("21 results in Marseille", list.row(0).text(R.id.headerQuery))

        // Positions 1 to 20 hold the first page, so row(20) binds the last event of that page.
        list.row(20)   // the last event row comes into view: the next page is asked for
        TestApi.idleUntil { (list.adapter as SearchEventAdapter).getState() == SearchEventAdapter.State.CONTENT }
        // Once the state is CONTENT the endless row is gone, leaving 1 header and all 21 events.
        assertEquals(1 + 21, list.adapter!!.itemCount)
        assertEquals("Marché 1", list.row(21).text(R.id.searchEventName))   // the earliest comes last
    }

    @Test
    fun searchOrganisers_queryCityTypesAndTap() {
        val server = TestApi.fresh()
        server.state().users()[1]!!.addProperty("city", "")   // no city of the user's own: everywhere
        TestApi.login()
        val main = search()
        // Tab 1 shows organisers. Selecting it replaces the list's adapter, which is why the
        // adapter is re-read through a lambda instead of being kept in a variable.
        main.findViewById<TabLayout>(R.id.searchTabLayout).getTabAt(1)!!.select()
        val list = main.findViewById<RecyclerView>(R.id.searchList)
        val adapter = { list.adapter as? SearchOrgaAdapter }
        TestApi.idleUntil { adapter()?.getState().let { it != null && it != SearchOrgaAdapter.State.LOADING } }
        // With an empty user city the header drops the "in <city>" part.
        assertEquals("3 results", list.row(0).text(R.id.headerQuery))
        assertEquals(listOf("Eventia", "Maité", "Ouest Asso"), (1..3).map { list.row(it).text(R.id.searchOrgaName) })

        main.findViewById<View>(R.id.searchFilterButton).performClick()
        idle()
        val sheet = main.supportFragmentManager.findFragmentByTag(SearchOrgaFilterSheet.TAG)!!.view!!
        val types = sheet.findViewById<ViewGroup>(R.id.searchOrgaFilterCategories)
        // The organiser types also load asynchronously, so the wait is for all 4 type chips before
        // selecting any.
        TestApi.idleUntil { types.childCount == 4 }
        types.chip("Entreprise").performClick()
        types.chip("Agence évènementielle").performClick()
        sheet.findViewById<View>(R.id.searchOrgaFilterClose).performClick()
        idle()
        TestApi.idleUntil { adapter()!!.getState() != SearchOrgaAdapter.State.LOADING }
        assertEquals(listOf("Eventia", "Maité"), (1..2).map { list.row(it).text(R.id.searchOrgaName) })
        // Each remaining organiser carries one of the two selected types, and its type appears on
        // its row.
        assertEquals(listOf("Agence évènementielle", "Entreprise"), (1..2).map { list.row(it).text(R.id.searchOrgaType) })

        typeQuery(main, "mai")
        TestApi.idleUntil { adapter()!!.getState() != SearchOrgaAdapter.State.LOADING }
        // A query matching one organiser gives the singular "result" in the header.
        assertEquals("1 result matching \"mai\"", list.row(0).text(R.id.headerQuery))
        list.row(1).findViewById<View>(R.id.searchOrgaClick).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(OrgaActivity::class.java.name, open.component!!.className)
        // Row 1 is the only match. Its tap is expected to open OrgaActivity with organiser id 2.
        assertEquals(2, open.getIntExtra(Extra.ORGA_ID, 0))
    }

    @Test
    fun queriesGoToHistory_andATappedOneRestoresItsFilters() {
        val server = TestApi.fresh()
        TestApi.login()
        val main = search()
        val location = main.findViewById<TextView>(R.id.searchLocation)
        typeQuery(main, "rock")
        assertEquals("1 result in Lyon matching \"rock\"", eventsShown(main).row(0).text(R.id.headerQuery))
        // "festival" in Lyon is still unanswered when the city becomes Brest: only Brest's answer is shown
        synchronized(server.state()) {
            typeQuery(main, "festival")
            main.findViewById<View>(R.id.searchLocationLayout).performClick()
            // The location click starts SearchLocationActivity. Its result is delivered directly,
            // with Brest as the chosen city.
            shadowOf(main).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra(SearchLocationActivity.CITY, "Brest"))
            idle()
        }
        // Reflection reads YPApi's private retrofit field to reach its OkHttpClient. Waiting for
        // that client's dispatcher to have no running calls makes sure the older Lyon answer has
        // also arrived before the assertions, so a late answer overwriting Brest would show.
        val calls = (YPApi::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.get(YPApi.instance) as Retrofit).callFactory() as OkHttpClient
        TestApi.idleUntil { calls.dispatcher().runningCallsCount() == 0 }
        idle()
        val list = eventsShown(main)
        assertEquals("1 result in Brest matching \"festival\"", list.row(0).text(R.id.headerQuery))
        // Rows 1 to itemCount-1 cover every event after the header. Exactly one Brest event
        // matches "festival".
        assertEquals(listOf("Festival du bout du monde"), (1 until list.adapter!!.itemCount).map { list.row(it).text(R.id.searchEventName) })
        assertEquals("Brest \u25be", location.text.toString())

        // Back with nothing new typed: the search keeps its query.
        main.findViewById<View>(R.id.searchQueryButton).performClick()
        val request = shadowOf(app).nextStartedActivity
        val history = Robolectric.buildActivity(SearchHistoryActivity::class.java, request).setup().get()
        // The history screen opens with the current query already in its edit field.
        assertEquals("festival", history.findViewById<EditText>(R.id.queryFilterEdit).text.toString())
        val rows = history.findViewById<RecyclerView>(R.id.queryFilterList)
        // Entries are listed newest first and pair each query with its city. "festival" appears
        // twice because it was searched in two cities.
        assertEquals(listOf("festival" to "Brest", "festival" to "Lyon", "rock" to "Lyon"),
                (0..2).map { rows.row(it).text(R.id.searchHistoryQuery) to rows.row(it).text(R.id.searchHistoryCity) })
        // Row 2 is "rock" in Lyon. Tapping it finishes the history screen with a result that
        // restores both the query and the city.
        rows.row(2).performClick()
        assertTrue(history.isFinishing)
        shadowOf(main).receiveResult(request, shadowOf(history).resultCode, shadowOf(history).resultIntent)
        idle()
        assertEquals("1 result in Lyon matching \"rock\"", eventsShown(main).row(0).text(R.id.headerQuery))
        assertEquals("Lyon \u25be", location.text.toString())
        assertEquals("En cours", eventsShown(main).row(1).text(R.id.searchEventName))

        // Opened with an empty query and closed with nothing typed: cancelled, nothing changes.
        val empty = Robolectric.buildActivity(SearchHistoryActivity::class.java, SearchHistoryActivity.getIntent(app)).setup().get()
        empty.findViewById<View>(R.id.queryFilterLeftButton).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).resultCode)
    }

    @Test
    fun historyKeepsTheLatestTen_withQueryAndCity() {
        TestApi.fresh()
        // Each date is offset from the current time by the entry's number, so the order of the
        // twelve entries is known.
        val now = System.currentTimeMillis()
        (1..12).forEach { HistoryWorker.addSearchFilter(SearchFilterModel(date = now + it, query = "q$it", city = "Lyon")) }
        HistoryWorker.addSearchFilter(SearchFilterModel(date = now + 20, query = "q5", city = "Lyon"))   // again: moves up, once
        HistoryWorker.addSearchFilter(SearchFilterModel(date = now + 30, query = "q13", city = " "))   // no city: not kept
        val kept = HistoryWorker.getSearchFilters().sortedBy { -it.date }.map { it.query }
        // Trace: after twelve adds, only q3 to q12 remain, the latest ten. Re-adding q5 moves it
        // to the top without making a second entry, and q13 is dropped for its blank city. That
        // leaves q5, then q12 down to q6, then q4 and q3.
        assertEquals(listOf("q5", "q12", "q11", "q10", "q9", "q8", "q7", "q6", "q4", "q3"), kept)
        // The lookup key is the hashCode of a model built from query and city only. It finds the
        // stored q7 even though that entry's date differs, so the key does not depend on the date.
        assertEquals("q7", HistoryWorker.getSearchFilter(SearchFilterModel(query = "q7", city = "Lyon").hashCode())!!.query)
    }
}
