/*
 * Shows one event's details (organizer, title, date, place, description, workshop planning) from
 * the inherited displayEvent, and sends taps on each section to navigation or to a
 * calendar-permission flow. configureView fills the views and shows or hides them; it runs on
 * first creation, on restore and on every event update, and does nothing unless the fragment is
 * added. The description starts clipped to a few lines with a hider overlay, a global layout
 * listener decides whether that hider shows, and taps on the block switch between clipped and full
 * text. A date tap goes through checkCalendarPermission, which branches on the reported permission
 * state and runs again after the system permission result.
 */
package com.sylavan.app.ui.fragment.event

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.nostra13.universalimageloader.core.ImageLoader
import com.sylavan.app.R
import com.sylavan.app.contract.event.details.EventDetailsConfigurator
import com.sylavan.app.contract.event.details.EventDetailsContract
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Navigator
import com.sylavan.app.ui.widget.YCTextView
import com.sylavan.app.ui.widget.dialog.YCDialog
import com.sylavan.app.worker.PermissionWorker

import de.hdodenhof.circleimageview.CircleImageView

class EventDetailsFragment : EventFragment(), EventDetailsContract.Controller, View.OnClickListener {

    /**
     * Read only in the granted branch of checkCalendarPermission; as a lateinit property, reading
     * it before it is assigned throws.
     */
    lateinit var output: EventDetailsContract.Interactor

    private val MIN_LINE_EVENT_NAME = 3
    /**
     * Line limit of the clipped description; onClick also compares lineCount against it to tell
     * clipped from expanded.
     */
    private val MIN_LINE_EVENT_DESC = 5

    /**
     * Both requestPermissions calls use this code, and onRequestPermissionsResult ignores any
     * other.
     */
    private val CALENDAR_PERMISSION_REQUEST_CODE = 1

    /**
     * Kept so each configureView can unregister the previous listener before adding a new one;
     * without this, every event update would stack another listener on the description.
     */
    private var descLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventDetailsConfigurator.configure(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        return View.inflate(activity, R.layout.fragment_event_details, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogUtils.logScreen(LogUtils.Screen.EVENT_DETAILS, "eventId = ${eventId}")

        // Unlike the other sections, the organizer listener is set once here rather than in
        // configureView, and onDestroyView clears it.
        this.view!!.findViewById<FrameLayout>(R.id.eventDetailsOrgaLayout).setOnClickListener(this)
    }

    override fun onFirstCreate() {
        super.onFirstCreate()
        if (isAdded) {
            // With no event yet, nothing is drawn here; a later onEventUpdate fills the views.
            displayEvent?.let {
                configureView()
            }
        }
    }

    override fun onRestore() {
        super.onRestore()
        if (isAdded) {
            displayEvent?.let {
                configureView()
            }
        }
    }

    override fun setPaddingBottom(padding: Int) {
        view!!.findViewById<View>(R.id.eventDetailsPaddingBottom)?.let {
            // The bottom spacer's height becomes the given padding, and requestLayout applies the
            // change.
            it.layoutParams.height = padding
            it.requestLayout()
        }
    }

    override fun onEventUpdate() {
        // Goes straight to configureView, which does its own isAdded check.
        configureView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == CALENDAR_PERMISSION_REQUEST_CODE) {
            // Whatever the grant results, the permission is recorded as asked, and the check runs
            // again with the state the worker now reports.
            PermissionWorker.setPermissionHasBeenAsked(PermissionWorker.Permission.CALENDAR)
            checkCalendarPermission()
        }
    }

    override fun onDestroyView() {
        // Clears the organizer listener that onViewCreated set; the view is still attached at this
        // point, before super.
        view!!.findViewById<FrameLayout>(R.id.eventDetailsOrgaLayout).setOnClickListener(null)
        super.onDestroyView()
    }

    private fun configureView() {
        if (isAdded) {
            val detailsOrgaImageView = view!!.findViewById<CircleImageView>(R.id.eventDetailsOrgaImage)
            // Loads only when the image view is still empty and the URL is non-null and non-empty,
            // so later updates do not reload an image already shown.
            if (detailsOrgaImageView.drawable == null && displayEvent != null && displayEvent!!.orgaImageUrl != null && displayEvent!!.orgaImageUrl!!.isNotEmpty()) {
                ImageLoader.getInstance().displayImage(displayEvent?.orgaImageUrl, view!!.findViewById<CircleImageView>(R.id.eventDetailsOrgaImage))
            }
            view!!.findViewById<YCTextView>(R.id.eventDetailsOrgaName).text = displayEvent?.orgaName
            view!!.findViewById<YCTextView>(R.id.eventDetailsTitle).text = displayEvent?.name
            // Uses isNullOrEmpty, so a name of only spaces keeps the title visible, while the
            // place lines below use isNullOrBlank.
            view!!.findViewById<YCTextView>(R.id.eventDetailsTitle).visibility = if (displayEvent?.name.isNullOrEmpty()) View.GONE else View.VISIBLE
            view!!.findViewById<FrameLayout>(R.id.eventDetailsDateLayout).setOnClickListener(this)
            view!!.findViewById<YCTextView>(R.id.eventDetailsDate).text = displayEvent?.date

            // The place block shows only when placeDisplay exists and hasInfos() is true; each of
            // its three lines is then hidden on its own when blank.
            view!!.findViewById<FrameLayout>(R.id.eventDetailsPlaceLayout).visibility = if (displayEvent?.placeDisplay?.hasInfos() == true) View.VISIBLE else View.GONE
            view!!.findViewById<FrameLayout>(R.id.eventDetailsPlaceLayout).setOnClickListener(this)
            view!!.findViewById<YCTextView>(R.id.eventDetailsPlaceName).visibility = if (displayEvent?.placeDisplay?.name.isNullOrBlank()) View.GONE else View.VISIBLE
            view!!.findViewById<YCTextView>(R.id.eventDetailsPlaceName).text = displayEvent?.placeDisplay?.name
            view!!.findViewById<YCTextView>(R.id.eventDetailsPlaceAddress).visibility = if (displayEvent?.placeDisplay?.address.isNullOrBlank()) View.GONE else View.VISIBLE
            view!!.findViewById<YCTextView>(R.id.eventDetailsPlaceAddress).text = displayEvent?.placeDisplay?.address
            view!!.findViewById<YCTextView>(R.id.eventDetailsPlaceCity).visibility = if (displayEvent?.placeDisplay?.city.isNullOrBlank()) View.GONE else View.VISIBLE
            view!!.findViewById<YCTextView>(R.id.eventDetailsPlaceCity).text = displayEvent?.placeDisplay?.city

            // A null or blank description hides the whole block. Html.fromHtml still runs on the
            // value, or on an empty string when it is null.
            view!!.findViewById<FrameLayout>(R.id.eventDetailsDescLayout).visibility = if (displayEvent?.desc.isNullOrBlank()) View.GONE else View.VISIBLE
            view!!.findViewById<YCTextView>(R.id.eventDetailsDesc).text = Html.fromHtml(displayEvent?.desc ?: "")
            // Every configureView call resets the description to its clipped length, even if the
            // user had expanded it.
            view!!.findViewById<YCTextView>(R.id.eventDetailsDesc).maxLines = MIN_LINE_EVENT_DESC
            view!!.findViewById<FrameLayout>(R.id.eventDetailsDescLayout).setOnClickListener(this)
            // Show the description hider only while the collapsed text is ellipsized
            descLayoutListener?.let {
                view!!.findViewById<YCTextView>(R.id.eventDetailsDesc).viewTreeObserver.removeOnGlobalLayoutListener(it)
            }
            // This listener fires on every layout pass while registered, so the hider follows the
            // current maxLines after each toggle as well.
            descLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Acts only while the description block is visible; when the block is gone the
                    // hider keeps its last state.
                    if (view!!.findViewById<YCTextView>(R.id.eventDetailsDesc) != null && view!!.findViewById<FrameLayout>(R.id.eventDetailsDescLayout).visibility == View.VISIBLE) {
                        if (view!!.findViewById<YCTextView>(R.id.eventDetailsDesc).layout.getEllipsisCount(view!!.findViewById<YCTextView>(R.id.eventDetailsDesc).lineCount - 1) > 0) {
                            view!!.findViewById<View>(R.id.eventDescHider).visibility = View.VISIBLE
                        } else {
                            view!!.findViewById<View>(R.id.eventDescHider).visibility = View.GONE
                        }
                    }
                }
            }
            view!!.findViewById<YCTextView>(R.id.eventDetailsDesc).viewTreeObserver.addOnGlobalLayoutListener(descLayoutListener)

            // A null hasWorkshops counts as false and hides the planning section.
            view!!.findViewById<FrameLayout>(R.id.eventDetailsPlanningLayout).visibility = if (displayEvent?.hasWorkshops == true) View.VISIBLE else View.GONE
            view!!.findViewById<FrameLayout>(R.id.eventDetailsPlanningLayout).setOnClickListener(this)
        }
    }

    override fun onClick(view: View?) {
        // The parameter shadows the fragment's view, hence this.view; the clicked view is matched
        // by equality against each section looked up afresh.
        when (view) {
            this.view!!.findViewById<FrameLayout>(R.id.eventDetailsOrgaLayout) -> {
                displayEvent?.let {
                    Navigator.goToOrga(this, it.orgaId, it.orgaName)
                }
            }
            this.view!!.findViewById<FrameLayout>(R.id.eventDetailsDateLayout) -> {
                checkCalendarPermission()
            }
            this.view!!.findViewById<FrameLayout>(R.id.eventDetailsPlaceLayout) -> {
                displayEvent?.let {
                    Navigator.goToPlace(this, it.placeDisplay.toIntent())
                }
            }
            this.view!!.findViewById<FrameLayout>(R.id.eventDetailsDescLayout) -> {
                // Toggle between the collapsed and the full description
                if (this.view!!.findViewById<YCTextView>(R.id.eventDetailsDesc).lineCount == MIN_LINE_EVENT_DESC) {
                    this.view!!.findViewById<YCTextView>(R.id.eventDetailsDesc).maxLines = Int.MAX_VALUE
                    this.view!!.findViewById<View>(R.id.eventDescHider).visibility = View.GONE
                } else {
                    this.view!!.findViewById<YCTextView>(R.id.eventDetailsDesc).maxLines = MIN_LINE_EVENT_DESC
                    this.view!!.findViewById<View>(R.id.eventDescHider).visibility = View.VISIBLE
                }
            }
            this.view!!.findViewById<FrameLayout>(R.id.eventDetailsPlanningLayout) -> {
                val eventId = this.eventId
                // Falls back to an empty name when no event is loaded.
                val name = displayEvent?.name ?: ""
                Navigator.goToEventPlanning(this, eventId, name)
            }
        }
    }

    private fun checkCalendarPermission() {
        // Each state reported by PermissionWorker gets its own branch.
        when (PermissionWorker.getPermissionState(activity as AppCompatActivity, PermissionWorker.Permission.CALENDAR)) {
            PermissionWorker.PermissionState.GRANTED -> {
                // The event is fetched from the interactor by eventId; a null result leaves the
                // tap with no effect.
                val event = output.getEvent(EventDetailsContract.EventRequest(eventId))
                if (event != null) {
                    Navigator.goToCalendar(this, event)
                }
            }
            PermissionWorker.PermissionState.FIRST_TIME -> {
                // The first time, the system permission prompt is shown directly, with no
                // explanation dialog.
                requestPermissions(PermissionWorker.Permission.CALENDAR.refs, CALENDAR_PERMISSION_REQUEST_CODE)
            }
            PermissionWorker.PermissionState.DENIED -> {
                // After a denial, an explanation dialog comes first; only its right button asks
                // the system again. A null result from build shows nothing.
                YCDialog.build(
                        YCDialog.Builder(
                                activity as AppCompatActivity,
                                title = resources.getString(R.string.calendarPermissionDeniedTitle),
                                message = resources.getString(R.string.calendarPermissionDeniedMessage),
                                leftButton = resources.getString(R.string.refuse),
                                leftButtonListener = { it.dismiss() },
                                rightButton = resources.getString(R.string.authorize),
                                rightButtonListener = {
                                    it.dismiss()
                                    requestPermissions(PermissionWorker.Permission.CALENDAR.refs, CALENDAR_PERMISSION_REQUEST_CODE)
                                }
                        )
                )?.show()
            }
            PermissionWorker.PermissionState.DISABLED -> {
                // For the disabled state, the right button opens this app's system details page
                // instead of asking again.
                YCDialog.build(
                        YCDialog.Builder(
                                activity as AppCompatActivity,
                                title = resources.getString(R.string.calendarPermissionDisabledTitle),
                                message = resources.getString(R.string.calendarPermissionDisabledMessage),
                                leftButton = resources.getString(R.string.refuse),
                                leftButtonListener = { it.dismiss() },
                                rightButton = resources.getString(R.string.authorize),
                                rightButtonListener = {
                                    it.dismiss()
                                    val intent = Intent()
                                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    intent.data = Uri.fromParts("package", (activity as AppCompatActivity).packageName, null)
                                    startActivity(intent)
                                }
                        )
                )?.show()
            }
        }
    }

    override fun withTicketing(): Boolean {
        // This screen always reports ticketing as enabled.
        return true
    }
}
