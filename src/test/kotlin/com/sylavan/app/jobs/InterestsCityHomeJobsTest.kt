/*
 * Robolectric tests that drive the interests, city and home screens end to end against the test
 * server returned by TestApi.fresh(). Each test starts from a fresh server and usually signs in.
 * It builds real activities, forces a layout to reach list rows, taps views and then checks one of
 * three things: the result intent handed back, the next activity started, or what the server state
 * holds afterwards. The location tests go through the shared LocationWorker's LocationManager
 * shadow and set the addresses ShadowCityGeocoder returns. Asynchronous answers are awaited with
 * TestApi.idleUntil or by idling the main looper.
 */
package com.sylavan.app.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sylavan.app.R
import com.sylavan.app.contract.main.home.HomeContract
import com.sylavan.app.model.UserModel
import com.sylavan.app.tools.Extra
import com.sylavan.app.ui.activity.MainActivity
import com.sylavan.app.ui.activity.event.EventActivity
import com.sylavan.app.ui.activity.ticket.TicketDetailsActivity
import com.sylavan.app.ui.adapter.home.HomeAdapter
import com.sylavan.app.ui.fragment.main.HomeFragment
import com.sylavan.app.ui.fragment.main.SearchFragment
import com.sylavan.app.worker.UserWorker
import com.sylavan.app.ui.activity.category.CategoryActivity
import com.sylavan.app.ui.activity.location.LocationActivity
import com.sylavan.app.ui.activity.search.SearchLocationActivity
import com.sylavan.app.ui.adapter.category.CategoryAdapter
import com.sylavan.app.ui.adapter.category.TagAdapter
import com.sylavan.app.support.TestApi
import com.sylavan.app.worker.LocationWorker
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.net.PlacesClient
import com.sylavan.app.support.ShadowCityGeocoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class InterestsCityHomeJobsTest {

    /**
     * A getter rather than a stored value, so each access reads the application of the test that
     * is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Measures the list 1080 px wide and up to 20000 px tall and then lays it out, so the
     * requested rows get bound view holders. Without this the RecyclerView has no children under
     * Robolectric. The `!!` throws if the position is still not laid out.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun pickInterests_categoriesThenTags() {
        val server = TestApi.fresh()
        TestApi.login()
        val activity: CategoryActivity
        val list: RecyclerView
        // While this block holds the server state's lock, the list shows only the two stored
        // categories. The eight from the server appear once the lock is released and the test
        // waits at the idleUntil below.
        synchronized(server.state()) {   // the categories stored at sign-in show before the server answers
            // Passes step 1 of 3. Compare backFromTagsReturnsToCategories, where the plain intent
            // leaves the step label hidden.
            activity = Robolectric.buildActivity(CategoryActivity::class.java, CategoryActivity.getIntent(app, 1, 3)).setup().get()
            list = activity.findViewById(R.id.catList)
            assertEquals(listOf("Concert", "Festival"), (0..1).map { list.row(it).text(R.id.categoryName) })
        }
        val next = activity.findViewById<View>(R.id.actionTextRight)
        // The server's eight categories replace the stored two, and rows are now in alphabetical
        // order, so Concert moves from row 0 to row 2.
        TestApi.idleUntil { list.adapter!!.itemCount == 8 }
        assertEquals(listOf("Business", "Clubbing", "Concert"), (0..2).map { list.row(it).text(R.id.categoryName) })

        next.performClick()   // nothing chosen yet: Next stays on the categories
        assertTrue(list.adapter is CategoryAdapter)

        list.row(2).findViewById<View>(R.id.categoryClick).performClick()   // Concert
        list.row(4).findViewById<View>(R.id.categoryClick).performClick()   // Festival
        next.performClick()
        // Next swaps the same RecyclerView's adapter for a TagAdapter, which loads the tags of the
        // chosen categories asynchronously.
        TestApi.idleUntil { (list.adapter as? TagAdapter)?.state == TagAdapter.State.CONTENT }
        assertEquals(2, list.adapter!!.itemCount)
        listOf(0, 1).forEach { list.row(it).findViewById<View>(R.id.tagClick).performClick() }   // Rock, Electro-Pop
        next.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        // Concert and Festival come back as category ids 4 and 13. The tags in rows 0 and 1 come
        // back as 9 and 0, in row order.
        assertEquals(listOf(4, 13), result.getIntegerArrayListExtra(CategoryActivity.CATEGORIES))
        assertEquals(listOf(9, 0), result.getIntegerArrayListExtra(CategoryActivity.TAGS))
    }

    /**
     * Reads the backing Lazy of LocationWorker's `locationManager` property by reflection and
     * forces it. The shadow calls below then act on the same instance the worker queries.
     */
    private val locationManager get() = (LocationWorker::class.java.getDeclaredField("locationManager\$delegate")
            .apply { isAccessible = true }.get(LocationWorker) as Lazy<*>).value as LocationManager

    /**
     * Sets up the device for a position request: coarse permission granted, network provider on or
     * off, and a last fix or none. The geocoder answers with one French address named `city`, or
     * an empty list when `city` is null.
     */
    private fun device(lastFix: Boolean, city: String? = null, providerOn: Boolean = true) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, providerOn)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, if (lastFix) fix() else null)
        ShadowCityGeocoder.addresses = listOfNotNull(city?.let { Address(Locale.FRENCH).apply { locality = it } })
    }

    /**
     * The fix is stamped with the current time, so its age is zero when the worker reads it.
     */
    private fun fix() = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 45.76; longitude = 4.83; time = System.currentTimeMillis() }

    /**
     * Null when no toast was shown or the toast has no custom view. Callers compare it with a
     * string, so null simply fails the match.
     */
    private fun toastTitle() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toastTitle)?.text?.toString()

    /**
     * Sends only the key-down event, which is enough for the screen's Enter handling here.
     */
    private fun enter(edit: EditText) = edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))

    @Test
    fun pickCity_byCompletionOrCurrentPosition() {
        TestApi.fresh()
        val activity = Robolectric.buildActivity(LocationActivity::class.java, LocationActivity.getIntent(app)).setup().get()
        val edit = activity.findViewById<EditText>(R.id.locationEdit)
        val list = activity.findViewById<RecyclerView>(R.id.locationList)
        enter(edit)   // nothing typed: Enter keeps the screen open
        assertFalse(activity.isFinishing)

        edit.setText("zzqx")
        // Item view type 3 is the "powered by" row, so one item of that type means the query found
        // no city.
        TestApi.idleUntil { list.adapter!!.itemCount == 1 && list.adapter!!.getItemViewType(0) == 3 }   // only "powered by"
        edit.setText("li")
        // Four items: three cities plus the "powered by" row.
        TestApi.idleUntil { list.adapter!!.itemCount == 4 }
        assertEquals(listOf("Lille", "Limoges", "Liège"), (0..2).map { list.row(it).text(R.id.locationCityName) })
        list.row(1).performClick()
        assertTrue(activity.isFinishing)
        assertEquals("Limoges", shadowOf(activity).resultIntent.getStringExtra(LocationActivity.CITY))

        // Current position: the permission is asked first, then the last fix is named by the geocoder.
        val second = Robolectric.buildActivity(LocationActivity::class.java, LocationActivity.getIntent(app, 1, 1)).setup().get()
        val secondList = second.findViewById<RecyclerView>(R.id.locationList)
        assertEquals(2, secondList.adapter!!.itemCount)   // current position and the step's explanation
        device(lastFix = true, city = "Lyon")
        // Revoked after device() granted it, so tapping the current position has to ask for the
        // permission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        secondList.row(0).performClick()
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), shadowOf(second).lastRequestedPermission.requestedPermissions.toList())
        // Robolectric does not answer permission requests itself. The test grants the permission
        // and then delivers the result with the request code the activity used.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        second.onRequestPermissionsResult(shadowOf(second).lastRequestedPermission.requestCode,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        TestApi.idleUntil { second.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(second).resultCode)
        assertEquals("Lyon", shadowOf(second).resultIntent.getStringExtra(LocationActivity.CITY))
    }

    @Test
    fun locationAndPlacesFailuresReachTheScreen() {
        TestApi.fresh()
        val activity = Robolectric.buildActivity(LocationActivity::class.java, LocationActivity.getIntent(app)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.locationList)

        // Location switched off: a dialog offers the location settings.
        device(lastFix = true, city = "Lyon", providerOn = false)
        list.row(0).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.locationGPSDisabledTitle), dialog.findViewById<TextView>(R.id.dialogTitle).text.toString())
        dialog.findViewById<View>(R.id.dialogRight).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)

        // The geocoder names no city for the position: an error, and the screen stays.
        device(lastFix = true, city = null)
        list.row(0).performClick()
        TestApi.idleUntil { toastTitle() == activity.getString(R.string.errorDefault) }
        assertFalse(activity.isFinishing)

        // No fix within 10 s: the wait ends with an error.
        ShadowToast.reset()
        device(lastFix = false, city = "Lyon")
        list.row(0).performClick()
        // Advances the main looper's clock by 10 s, which is long enough for the wait for an
        // update to time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(activity.getString(R.string.errorDefault), toastTitle())
        assertFalse(activity.isFinishing)

        // Places fails: the error shows instead of the list waiting.
        ShadowToast.reset()
        // Reaches the Lazy behind LocationWorker's `googleApiClient` and its `_value` field.
        // Reading `.value` first forces creation, so writing `_value` afterwards replaces the
        // instance the worker will use.
        val places = LocationWorker::class.java.getDeclaredField("googleApiClient\$delegate").apply { isAccessible = true }.get(LocationWorker)
        val value = places.javaClass.getDeclaredField("_value").apply { isAccessible = true }
        val client = (places as Lazy<*>).value
        // A client whose call fails at once with an IOException.
        value.set(places, PlacesClient { Tasks.forException(IOException("offline")) })
        try {
            activity.findViewById<EditText>(R.id.locationEdit).setText("li")
            TestApi.idleUntil { toastTitle() == activity.getString(R.string.errorDefault) }
        } finally {
            // LocationWorker is a shared object, so the real client is put back even when the wait
            // fails, leaving later tests unaffected.
            value.set(places, client)
        }
    }

    @Test
    fun searchCity_fromTheSearchTab() {
        TestApi.fresh()
        TestApi.login()
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(app)).setup().get()
        main.goToSearch(null, null)
        // Lets the fragment switch to the search tab run before its view is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.searchLocationLayout).performClick()
        val request = shadowOf(app).nextStartedActivity
        assertEquals(SearchLocationActivity::class.java.name, request.component!!.className)

        // Built from the intent MainActivity started, so the picker receives the same extras and
        // its result can be routed back with receiveResult.
        val picker = Robolectric.buildActivity(SearchLocationActivity::class.java, request).setup().get()
        val edit = picker.findViewById<EditText>(R.id.searchLocationEdit)
        val list = picker.findViewById<RecyclerView>(R.id.searchLocationList)
        edit.setText("gr")
        TestApi.idleUntil { list.adapter!!.itemCount == 2 }   // Grenoble and "powered by"
        edit.setText("")
        // Clearing the text leaves only the current-position row.
        assertEquals(1, list.adapter!!.itemCount)

        // No recent fix: one update is awaited from the location manager, then the geocoder names it.
        device(lastFix = false, city = "Grenoble")
        list.row(0).performClick()
        // With no last fix, the worker waits for one update, and this simulated fix is that
        // update.
        shadowOf(locationManager).simulateLocation(fix())
        TestApi.idleUntil { picker.isFinishing }
        // Hands the picker's result to MainActivity as the answer to its own request.
        shadowOf(main).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.findViewById<TextView>(R.id.searchLocation).text.startsWith("Grenoble"))
    }

    @Test
    fun completeProfile_fromTheMainScreen() {
        val server = TestApi.fresh()
        // Removing both fields from user 1 on the server makes MainActivity ask for interests and
        // then the city.
        server.state().users()[1]!!.apply { remove("city"); remove("event_tag_ids") }
        TestApi.login()
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(app)).setup().get()
        val cats = shadowOf(app).nextStartedActivity
        assertEquals(CategoryActivity::class.java.name, cats.component!!.className)
        // Step 1 of 3. The categories and tags screen covers steps 1 and 2, so the city screen
        // below is step 3.
        assertEquals(listOf(1, 3), listOf(cats.getIntExtra(Extra.STEP_COUNT, 0), cats.getIntExtra(Extra.STEP_TOTAL, 0)))
        shadowOf(main).receiveResult(cats, Activity.RESULT_OK, Intent()
                .putIntegerArrayListExtra(CategoryActivity.CATEGORIES, arrayListOf(4))
                .putIntegerArrayListExtra(CategoryActivity.TAGS, arrayListOf(9, 10)))
        val city = shadowOf(app).nextStartedActivity
        assertEquals(LocationActivity::class.java.name, city.component!!.className)
        assertEquals(3, city.getIntExtra(Extra.STEP_COUNT, 0))
        shadowOf(main).receiveResult(city, Activity.RESULT_OK, Intent().putExtra(LocationActivity.CITY, "Nantes"))

        // Waits for the save on the server, then reads the user back through UserWorker to check
        // the app sees the same values.
        TestApi.idleUntil { server.state().users()[1]!!.has("city") }
        val saved = server.state().users()[1]!!
        assertEquals("Nantes", saved["city"].asString)
        assertEquals(listOf(9, 10), saved["event_tag_ids"].asJsonArray.map { it.asInt })
        var me: UserModel? = null
        UserWorker.fetchUserInfos({ me = it }, {})
        TestApi.idleUntil { me != null }
        assertEquals("Nantes", me!!.city)
        assertEquals(listOf(9, 10), me!!.tags!!.map { it.id })
    }

    @Test
    fun onlyTheMissingPartIsAsked_andACancelSavesNothing() {
        val server = TestApi.fresh()
        server.state().users()[1]!!.remove("event_tag_ids")
        TestApi.login()
        var main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(app)).setup().get()
        val cats = shadowOf(app).nextStartedActivity
        // With only the tags missing, the flow has 2 steps: the categories screen and no city.
        assertEquals(listOf(1, 2), listOf(cats.getIntExtra(Extra.STEP_COUNT, 0), cats.getIntExtra(Extra.STEP_TOTAL, 0)))
        // The result carries tags only and no categories, and is saved at once.
        shadowOf(main).receiveResult(cats, Activity.RESULT_OK, Intent().putIntegerArrayListExtra(CategoryActivity.TAGS, arrayListOf(11)))
        // saved at once, no city asked; wait for the app's own copy too, or its answer could land after the GET me below
        TestApi.idleUntil { UserWorker.getCurrentUser()?.tags?.any { it.id == 11 } == true }
        assertTrue(server.state().users()[1]!!.has("event_tag_ids"))
        // No LocationActivity was started, because the city is still present.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        assertEquals("Lyon", server.state().users()[1]!!["city"].asString)

        server.state().users()[1]!!.remove("city")
        var me: UserModel? = null
        // Refreshes the app's copy of the user after the city was removed on the server, so the
        // MainActivity built next asks only for the city, as step 1 of 1.
        UserWorker.fetchUserInfos({ me = it }, {})
        TestApi.idleUntil { me != null }
        main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(app)).setup().get()
        val city = shadowOf(app).nextStartedActivity
        assertEquals(LocationActivity::class.java.name, city.component!!.className)
        assertEquals(listOf(1, 1), listOf(city.getIntExtra(Extra.STEP_COUNT, 0), city.getIntExtra(Extra.STEP_TOTAL, 0)))
        // A canceled city screen with no data must leave the server without a city.
        shadowOf(main).receiveResult(city, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(server.state().users()[1]!!.has("city"))
    }

    @Test
    fun backFromTagsReturnsToCategories_andBackThereCancels() {
        TestApi.fresh()
        TestApi.login()
        val activity = Robolectric.buildActivity(CategoryActivity::class.java, CategoryActivity.getIntent(app)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.catList)
        val back = activity.findViewById<View>(R.id.actionLeft)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.catStep).visibility)
        TestApi.idleUntil { (list.adapter as CategoryAdapter).state == CategoryAdapter.State.CONTENT }
        list.row(0).findViewById<View>(R.id.categoryClick).performClick()
        activity.findViewById<View>(R.id.actionTextRight).performClick()
        TestApi.idleUntil { (list.adapter as? TagAdapter)?.state == TagAdapter.State.CONTENT }
        // The first category, Business, has a single tag.
        assertEquals(1, list.adapter!!.itemCount)

        // The first Back returns from the tags to the categories in the same activity. Only the
        // second Back finishes it with RESULT_CANCELED.
        back.performClick()
        assertTrue(list.adapter is CategoryAdapter)
        assertFalse(activity.isFinishing)
        back.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun homeFeed_sectionsRefreshAndTaps() {
        TestApi.fresh()
        TestApi.login()
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(app)).setup().get()
        val ptr = main.findViewById<SwipeRefreshLayout>(R.id.homePTR)
        val list = main.findViewById<RecyclerView>(R.id.homeList)
        val adapter = list.adapter as HomeAdapter
        TestApi.idleUntil { !ptr.isRefreshing && adapter.items.isNotEmpty() }
        // Each section pairs its title with its event count, or its category count for the
        // categories section.
        assertEquals(listOf("My events" to 4, "Featured events" to 3, "Picked for you" to 4, "Categories" to 8), adapter.items.map {
            it.title to ((it as? HomeContract.EventDisplayItem)?.events?.size ?: (it as HomeContract.CatDisplayItem).cats.size)
        })
        assertEquals("Jean", adapter.displayUser.userName)

        val home = main.supportFragmentManager.findFragmentById(R.id.mainContainer) as HomeFragment
        // Called directly, as a pull-to-refresh gesture would, so the spinner must be on
        // immediately afterwards.
        home.onRefresh()   // pull-to-refresh
        assertTrue(ptr.isRefreshing)
        TestApi.idleUntil { !ptr.isRefreshing }
        // The refresh rebuilds the same four sections rather than adding to them.
        assertEquals(4, adapter.items.size)

        // my event's name is readable on its white card
        assertEquals(app.getColor(R.color.black), list.row(1).findViewById<TextView>(R.id.userEventName).currentTextColor)
        // Rows are one ahead of adapter.items, so row 1 shows "My events", row 2 "Featured events"
        // and row 4 "Categories".
        list.row(1).findViewById<View>(R.id.userEventQR).performClick()   // my first event holds a ticket
        val ticket = shadowOf(app).nextStartedActivity
        assertEquals(TicketDetailsActivity::class.java.name, ticket.component!!.className)
        assertEquals(7, ticket.getIntExtra(Extra.EVENT_ID, 0))
        list.row(2).findViewById<View>(R.id.eventClick).performClick()
        val event = shadowOf(app).nextStartedActivity
        assertEquals(EventActivity::class.java.name, event.component!!.className)
        assertEquals(7, event.getIntExtra(Extra.EVENT_ID, 0))
        (list.row(4).findViewById<RecyclerView>(R.id.homeCatItemList)).row(0).findViewById<View>(R.id.homeCatItemClick).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val search = main.supportFragmentManager.findFragmentById(R.id.mainContainer) as SearchFragment
        // The tap switches MainActivity to the search fragment, filtered on category id 4.
        assertEquals(listOf(4), search.output.searchFilter.catEventFilter.catIds)   // Concert, the first category
    }
}
