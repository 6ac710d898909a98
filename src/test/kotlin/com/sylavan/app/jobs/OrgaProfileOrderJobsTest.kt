/*
 * Robolectric tests for organizer pages, following and unfollowing, the followed-orgas list, the
 * profile page and its editor, and the order screens, each against a fresh ApiServer with a
 * logged-in user where needed. Views are found by their visible text: texts gathers the text of
 * shown TextViews, rows scrolls a list so that each row is bound at least once, and click climbs
 * from a matching text to the nearest clickable ancestor. Checks read the server's state (follows,
 * users, uploads) and OrgaWorker's local store. The profile editor tests point external storage at
 * one temporary directory shared across the class and drive the city, date, gender, gallery,
 * camera and crop steps by feeding each step's result back with receiveResult.
 */
package com.sylavan.app.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sylavan.app.R
import com.sylavan.app.support.TestApi
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.ui.activity.event.EventActivity
import com.sylavan.app.ui.activity.location.LocationActivity
import com.sylavan.app.ui.activity.order.MyEventOrdersActivity
import com.sylavan.app.ui.activity.order.MyOrderEventsActivity
import com.sylavan.app.ui.activity.order.OrderDetailsActivity
import com.sylavan.app.ui.activity.orga.MyOrgasActivity
import com.sylavan.app.ui.activity.orga.OrgaActivity
import com.sylavan.app.ui.activity.profile.ProfileActivity
import com.sylavan.app.ui.activity.profile.ProfileEditActivity
import com.sylavan.app.ui.widget.YCEditText
import com.sylavan.app.worker.OrgaWorker
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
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
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class OrgaProfileOrderJobsTest {

    /**
     * A getter, so each use returns the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    companion object {
        /** A device's external storage stays put; FileProvider keeps its roots from the first use. */
        private val storage by lazy { Files.createTempDirectory("storage") }
    }

    /** The server back to its seed; OrgaWorker, like the workers TestApi rebinds, takes this test's store. */
    private fun fresh() = TestApi.fresh().also { OrgaWorker.localOrgaModule = Injector.localStore.orgaModule }

    private fun editProfile(): ProfileEditActivity {
        // Set before building the activity, so external storage paths the editor reads resolve
        // under the shared directory.
        ShadowEnvironment.setExternalStorageDirectory(storage)
        return Robolectric.buildActivity(ProfileEditActivity::class.java).setup().get()
    }

    /**
     * Depth first over visible views only: a hidden group hides its whole subtree, and buttons
     * count because they are TextViews.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Texts of every row of the list, scrolling each into view. */
    private fun rows(list: RecyclerView): List<String> = (0 until list.adapter!!.itemCount).flatMap {
        // Scrolling to each position and running the looper binds that row; the texts of every row
        // then visible are collected, and distinct() drops those seen at several scroll positions.
        list.scrollToPosition(it)
        shadowOf(Looper.getMainLooper()).idle()
        texts(list)
    }.distinct()

    /** Clicks the nearest clickable view around the text shown under root. */
    private fun click(root: View, text: String) {
        // First TextView with exactly that text, depth first; unlike texts, this search also looks
        // inside hidden views.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // The failure message lists the visible texts to show what was there instead.
        var v: View = find(root) ?: throw AssertionError("no '$text' in ${texts(root)}")
        // Climbs parents until one has a click listener, so a tap on a row's title clicks the row;
        // it can climb above root, and the cast fails past the view tree.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /**
     * Checks whether a custom toast was shown with that text in the given view; the message view
     * by default, the title view for the order-details error.
     */
    private fun toasted(message: String, id: Int = R.id.toastMessage) = ShadowToast.showedCustomToast(message, id)

    /**
     * Removes and returns the next launched activity's intent, so consecutive calls see
     * consecutive launches.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun orgaPageShowsOrgaAndEventsAndOpensOne() {
        fresh()
        TestApi.login()
        val activity = Robolectric.buildActivity(OrgaActivity::class.java, OrgaActivity.getIntent(app, 1, "Eventia")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.orgaEventsList)
        // followed orga (GET me/orgas/1): the unfollow button shows
        TestApi.idleUntil { list.adapter!!.itemCount == 6 && texts(list).containsAll(listOf("Eventia", "Unfollow")) }
        val shown = rows(list)
        // The event count and its label are separate TextViews, hence "4" and "events" as two
        // entries.
        assertTrue(shown.toString(), shown.containsAll(listOf("Agence évènementielle", "4", "events",
                "Fini depuis un petit moment", "En cours", "Dans une heure", "Dans un jour")))
        // click climbs from the event's title to its row; that row belongs to event 4.
        click(list, "Dans un jour")
        val intent = started()
        assertEquals(EventActivity::class.java.name, intent.component!!.className)
        assertEquals(4, intent.getIntExtra(Extra.EVENT_ID, 0))
    }

    @Test
    fun followThenUnfollowOrga() {
        val server = fresh()
        TestApi.login()
        val activity = Robolectric.buildActivity(OrgaActivity::class.java, OrgaActivity.getIntent(app, 2, "Maité")).setup().get()
        val follow = { activity.findViewById<View>(R.id.orgaFollowButton) }
        val unfollow = { activity.findViewById<View>(R.id.orgaUnfollowButton) }
        // ?. lets the poll continue while the lookup still finds no view.
        TestApi.idleUntil { follow()?.isShown == true }
        follow().performClick()
        TestApi.idleUntil { unfollow().isShown }
        // The follow reaches both the server's follows for user 1 and OrgaWorker's local copy of
        // orga 2.
        assertTrue(server.state().follows()[1]!!.contains(2))
        assertTrue(OrgaWorker.getOrga(2)!!.following)
        unfollow().performClick()
        TestApi.idleUntil { follow().isShown }
        assertFalse(server.state().follows()[1]!!.contains(2))
        assertFalse(OrgaWorker.getOrga(2)!!.following)
    }

    @Test
    fun orgaPageBranches() {
        fresh()
        TestApi.login()
        // a private orga can't be followed: neither button shows
        val closed = Robolectric.buildActivity(OrgaActivity::class.java, OrgaActivity.getIntent(app, 4, "")).setup().get()
        // Waits for the private orga's name in its list before checking both buttons stay hidden.
        TestApi.idleUntil { texts(closed.findViewById(R.id.orgaEventsList)).contains("Club Privé") }
        assertFalse(closed.findViewById<View>(R.id.orgaFollowButton).isShown)
        assertFalse(closed.findViewById<View>(R.id.orgaUnfollowButton).isShown)
        // an unknown orga: the error dialog's quit button closes the page
        val missing = Robolectric.buildActivity(OrgaActivity::class.java, OrgaActivity.getIntent(app, 99, "")).setup().get()
        // Waits until the error dialog for orga 99 is showing.
        TestApi.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogLeft).performClick()
        assertTrue(missing.isFinishing)
    }

    @Test
    fun myOrgasListsFollowedOrgasAndOpensOne() {
        fresh()
        TestApi.login()
        var done = 0
        // Follows orgas 2 and 3 through OrgaWorker before the list opens; each success bumps done,
        // and any failure fails the test.
        for (id in listOf(2, 3)) OrgaWorker.followOrga(id, true, { done++ }, { throw AssertionError(it) })
        TestApi.idleUntil { done == 2 }
        val activity = Robolectric.buildActivity(MyOrgasActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.myOrgasList)
        TestApi.idleUntil { texts(list).containsAll(listOf("Eventia", "Maité", "Ouest Asso")) }
        // Three orgas: the one followed in the seed plus the two just followed.
        assertEquals(3, list.adapter!!.itemCount)
        // the local store keeps their pictures for the next local listing
        assertTrue(listOf(1, 2, 3).all { OrgaWorker.getOrga(it)!!.imageProfileUrl.isNotEmpty() })
        click(list, "Ouest Asso")
        val intent = started()
        assertEquals(OrgaActivity::class.java.name, intent.component!!.className)
        assertEquals(3, intent.getIntExtra(Extra.ORGA_ID, 0))
    }

    @Test
    fun profileShowsUserRefreshedFromServer() {
        val server = fresh()
        TestApi.login()
        // The name changes on the server after login, so "Jeanne Bobby" only appears if the page
        // refetches the user.
        server.state().users()[1]!!.addProperty("first_name", "Jeanne")
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val name = activity.findViewById<TextView>(R.id.profileName)
        TestApi.idleUntil { name.text.toString() == "Jeanne Bobby" }
        val count = activity.findViewById<TextView>(R.id.profileFollowCount)
        // The seed user follows one organizer.
        assertEquals("Follows 1 organizer", count.text.toString())
        assertTrue(texts(activity.findViewById(R.id.profileList)).containsAll(listOf("user@mail.example", "Lyon", "Male")))
        count.performClick()
        assertEquals(MyOrgasActivity::class.java.name, started().component!!.className)
        activity.findViewById<View>(R.id.profileActionBar).findViewById<View>(R.id.actionRight).performClick()
        assertEquals(ProfileEditActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun editProfileFieldsAndPhoto() {
        val server = fresh()
        TestApi.login()
        // Granted up front, so the picture tap goes straight to the source dialog; the next test
        // covers the permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = editProfile()
        val field = { id: Int -> activity.findViewById<YCEditText>(id) }
        assertEquals("Jean", field(R.id.profileEditFirstName).value)
        field(R.id.profileEditFirstName).value = "Jeanne"
        field(R.id.profileEditEmail).value = "jeanne@mail.fr"
        // city: the city picker answers with its result
        field(R.id.profileEditCity).performClick()
        val location = started()
        assertEquals(LocationActivity::class.java.name, location.component!!.className)
        // Answers the city picker as LocationActivity would, with the city under its CITY key.
        shadowOf(activity).receiveResult(location, Activity.RESULT_OK, Intent().putExtra(LocationActivity.CITY, "Brest"))
        // birth date: the date picker
        field(R.id.profileEditBirthDate).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = activity.fragmentManager.findFragmentByTag(DatePickerDialog::class.java.name) as DatePickerDialog
        // The month is zero-based, so 4 is May and the stored date is 1990-05-12.
        picker.onDayOfMonthSelected(1990, 4, 12)
        // Hands the selection to the activity's date listener, as confirming the dialog would.
        picker.notifyOnDateListener()
        // gender: the gender sheet
        field(R.id.profileEditGender).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("GenderPicker")!!
        // Picking this entry is stored as gender_id 3, per the check below.
        click(sheet.view!!, "Female")
        // photo from the gallery, cropped by the cropper
        activity.findViewById<View>(R.id.profileEditPictureClick).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The left button picks the gallery; the next test uses the right one for the camera.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogLeft).performClick()
        val gallery = started()
        assertEquals(Intent.ACTION_PICK, gallery.action)
        val photo = File(app.cacheDir, "photo.png")
        // A real 800 by 600 PNG, so the cropper has an image to decode.
        FileOutputStream(photo).use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The gallery result makes the editor start the cropper, which is then run for real.
        val crop = started()
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop).setup().get()
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).resultCode)
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).resultIntent)
        // save
        activity.findViewById<View>(R.id.profileEditActionBar).findViewById<View>(R.id.actionTextRight).performClick()
        TestApi.idleUntil { activity.isFinishing }
        assertTrue(toasted("Profile saved"))
        val user = server.state().users()[1]!!
        assertEquals("Jeanne", user["first_name"].asString)
        assertEquals("jeanne@mail.fr", user["email_address"].asString)
        assertEquals("Brest", user["city"].asString)
        assertEquals("1990-05-12", user["birth_date"].asString)
        assertEquals(3, user["gender_id"].asInt)
        // The cropped picture is uploaded once.
        assertEquals(1, server.state().uploads().size)
    }

    @Test
    fun editProfilePhotoOnlyFromCameraSavedOnLeaving() {
        val server = fresh()
        TestApi.login()
        val activity = editProfile()
        // first time: the app asks for the camera and storage, then offers the sources
        activity.findViewById<View>(R.id.profileEditPictureClick).performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.CAMERA))
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // Zeros are PERMISSION_GRANTED, one per requested permission.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        shadowOf(Looper.getMainLooper()).idle()
        // The right button picks the camera.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogRight).performClick()
        val capture = started()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // the camera app writes into the FileProvider uri it was given
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.sylavan.app.provider", output.authority)
        // Stands in for the camera app, writing a JPEG through the content resolver into the given
        // FileProvider uri.
        app.contentResolver.openOutputStream(output)!!.use { Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // No data intent: the picture is already at the output uri.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null)
        val crop = started()
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop).setup().get()
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        // a new picture alone doesn't show the save button; leaving asks to save it
        assertFalse(activity.findViewById<View>(R.id.profileEditActionBar).findViewById<View>(R.id.actionTextRight).isShown)
        // Leaving through the left button asks whether to save; the dialog's right button
        // confirms.
        activity.findViewById<View>(R.id.profileEditActionBar).findViewById<View>(R.id.actionLeft).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogRight).performClick()
        TestApi.idleUntil { activity.isFinishing }
        assertTrue(toasted("Profile saved"))
        assertEquals(1, server.state().uploads().size)
        // The user's picture points at the one uploaded file.
        assertTrue(server.state().users()[1]!!["picture"].asString.endsWith(server.state().uploads().single()))
    }

    @Test
    fun editProfileFieldErrorsAndTakenEmail() {
        val server = fresh()
        TestApi.login()
        val activity = editProfile()
        val field = { id: Int -> activity.findViewById<YCEditText>(id) }
        val save = activity.findViewById<View>(R.id.profileEditActionBar).findViewById<View>(R.id.actionTextRight)
        field(R.id.profileEditFirstName).value = ""
        field(R.id.profileEditEmail).value = "not an email"
        // Both field errors appear locally after the tap, checked without any poll.
        save.performClick()
        assertEquals(Error.build(ErrorDomain.UPDATE_USER, ErrorType.FIELD_REQUIRED).message, field(R.id.profileEditFirstName).error)
        assertEquals(Error.build(ErrorDomain.UPDATE_USER, ErrorType.INVALID_EMAIL).message, field(R.id.profileEditEmail).error)
        // the app's email rule wants a 2 to 4 letter domain ending, which the seed's .example is not
        server.state().users()[2]!!.addProperty("email_address", "paul@mail.fr")
        field(R.id.profileEditFirstName).value = "Jean"
        field(R.id.profileEditEmail).value = "paul@mail.fr"
        save.performClick()
        val taken = Error.build(ErrorDomain.UPDATE_USER, ErrorType.EMAIL_ALREADY_EXISTS)
        TestApi.idleUntil { toasted(taken.message) }
        // A refused save keeps the editor open and the server's address unchanged.
        assertFalse(activity.isFinishing)
        assertEquals("user@mail.example", server.state().users()[1]!!["email_address"].asString)
        // First and last names swapped, the rest as loaded: still a change to save
        field(R.id.profileEditFirstName).value = "Bobby"
        field(R.id.profileEditLastName).value = "Jean"
        field(R.id.profileEditEmail).value = "user@mail.example"
        assertTrue(save.isShown)
        save.performClick()
        TestApi.idleUntil { activity.isFinishing }
        assertEquals("Bobby", server.state().users()[1]!!["first_name"].asString)
    }

    @Test
    fun myOrdersEventsThenOrdersThenDetails() {
        fresh()
        TestApi.login()
        val events = Robolectric.buildActivity(MyOrderEventsActivity::class.java).setup().get()
        val eventList = events.findViewById<RecyclerView>(R.id.myOrderEventsList)
        // Waits for the first event title, then checks the others are listed too.
        TestApi.idleUntil { texts(eventList).contains("En cours") }
        assertTrue(texts(eventList).containsAll(listOf("Fini depuis un petit moment", "Dans une heure")))
        click(eventList, "En cours")
        val ordersIntent = started()
        // That row belongs to event 2, whose orders are listed next.
        assertEquals(2, ordersIntent.getIntExtra(Extra.EVENT_ID, 0))
        val orders = Robolectric.buildActivity(MyEventOrdersActivity::class.java, ordersIntent).setup().get()
        val orderList = orders.findViewById<RecyclerView>(R.id.myEventOrdersList)
        TestApi.idleUntil { texts(orderList).containsAll(listOf("YTPB00001", "YTPB00002")) }
        assertEquals(2, orderList.adapter!!.itemCount)
        click(orderList, "YTPB00001")
        val detailsIntent = started()
        assertEquals(OrderDetailsActivity::class.java.name, detailsIntent.component!!.className)
        val details = Robolectric.buildActivity(OrderDetailsActivity::class.java, detailsIntent).setup().get()
        assertEquals("YTPB00001", details.findViewById<TextView>(R.id.orderDetailsRef).text.toString())
        // Two tickets on this order, plus a product line with its quantity.
        assertEquals(2, details.findViewById<ViewGroup>(R.id.orderDetailsTicketContainer).childCount)
        assertTrue(texts(details.findViewById(R.id.orderDetailsProductContainer)).contains("2 x Bière"))
    }

    @Test
    fun orderDetailsWithoutOrderCloses() {
        fresh()
        // Built without any extras: the activity finishes at once and shows its error in the
        // toast's title view.
        val details = Robolectric.buildActivity(OrderDetailsActivity::class.java).setup().get()
        assertTrue(details.isFinishing)
        assertTrue(toasted(app.getString(R.string.orderDetailsError), R.id.toastTitle))
    }
}
