/*
 * Routes the app to its screens and to outside apps. Each method takes a nullable Router and does
 * nothing when it is null. Otherwise it builds an Intent, mostly through the destination's
 * getIntent helper with the router's activity as context, and hands it to Router.startActivity
 * along with an optional request code and transition options. The Router interface is the single
 * seam callers implement: it supplies both the launch hook and the activity used for contexts,
 * resources and shared-element transitions. The request-code constants tag launches so returned
 * results can be matched to their destination.
 */
package com.sylavan.app.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.CalendarContract
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView

import com.sylavan.app.R
import com.sylavan.app.contract.event.networking.NetworkingContract
import com.sylavan.app.model.EventModel
import com.sylavan.app.model.OrderModel
import com.sylavan.app.model.filter.SearchFilterModel
import com.sylavan.app.ui.activity.MainActivity
import com.sylavan.app.ui.activity.category.CategoryActivity
import com.sylavan.app.ui.activity.event.EventActivity
import com.sylavan.app.ui.activity.event.EventPlanningActivity
import com.sylavan.app.ui.activity.event.EventWidgetActivity
import com.sylavan.app.ui.activity.location.LocationActivity
import com.sylavan.app.ui.activity.networking.AttendeeActivity
import com.sylavan.app.ui.activity.networking.ContactAttendeeActivity
import com.sylavan.app.ui.activity.networking.MyNetworkingProfileEdit
import com.sylavan.app.ui.activity.notif.NotifSettingsActivity
import com.sylavan.app.ui.activity.order.MyEventOrdersActivity
import com.sylavan.app.ui.activity.order.MyOrderEventsActivity
import com.sylavan.app.ui.activity.order.OrderDetailsActivity
import com.sylavan.app.ui.activity.orga.MyOrgasActivity
import com.sylavan.app.ui.activity.orga.OrgaActivity
import com.sylavan.app.ui.activity.profile.ProfileActivity
import com.sylavan.app.ui.activity.profile.ProfileEditActivity
import com.sylavan.app.ui.activity.search.SearchHistoryActivity
import com.sylavan.app.ui.activity.search.SearchLocationActivity
import com.sylavan.app.ui.activity.start.AuthActivity
import com.sylavan.app.ui.activity.start.BenefitNotifActivity
import com.sylavan.app.ui.activity.start.WTActivity
import com.sylavan.app.ui.activity.ticket.TicketDetailsActivity

/**
 *  Class used to route to some destination
 */
object Navigator {

    /** Used to manage activity routing
     *
     */
    interface Router {
        /**
         * Launch hook every route except goToPlace goes through. requestCode and options default
         * to null, which is what the plain routes pass; the only non-null codes Navigator ever
         * passes are the constants below, and options are non-null only for the image-transition
         * routes.
         */
        fun startActivity(intent: Intent, requestCode: Int? = null, options: ActivityOptionsCompat? = null)
        /**
         * Activity whose context, package manager and resources the routes use to build intents
         * and transitions.
         */
        fun getRouterActivity(): AppCompatActivity
    }

    /**
     * Shorthand that calls getRouterActivity() on every access, so nothing is cached and each use
     * sees whatever activity the router currently returns.
     */
    private val Router.routerActivity: AppCompatActivity get() = getRouterActivity()

    /**
     * Request codes 1 through 8 are all distinct, so a result handler can tell the destinations
     * apart by code alone; any new code must avoid these values.
     */
    val EVENT_WIDGET_REQUEST_CODE = 1
    val ATTENDEE_REQUEST_CODE = 2
    val CONTACT_ATTENDEE_REQUEST_CODE = 3
    val NETWORKING_PROFILE_REQUEST_CODE = 4
    val LOCATION_REQUEST_CODE = 5
    val CATEGORY_REQUEST_CODE = 6
    val QUERY_REQUEST_CODE = 7
    val SEARCH_LOCATION_REQUEST_CODE = 8

    /**
     *  Go to wt activity
     */
    fun goToWT(router: Router?) {
        if (null != router) {
            router.startActivity(WTActivity.getIntent(router.routerActivity))
        }
    }

    /**
     *  Go to auth activity
     */
    fun goToAuth(router: Router?, sessionLost: Boolean = false) {
        if (null != router) {
            val intent = AuthActivity.getIntent(router.routerActivity, sessionLost)
            // Only a lost session adds FLAG_ACTIVITY_CLEAR_TOP, so an AuthActivity already in the
            // task is brought forward with the activities above it closed instead of a second copy
            // being stacked.
            if (sessionLost) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            router.startActivity(intent)
        }
    }

    /**
     *  Go to benefit notif activity
     */
    fun goToBenefitNotif(router: Router?) {
        if (null != router) {
            router.startActivity(BenefitNotifActivity.getIntent(router.routerActivity))
        }
    }

    /**
     *  Go to main activity
     */
    fun goToMain(router: Router?) {
        if (null != router) {
            router.startActivity(MainActivity.getIntent(router.routerActivity))
        }
    }

    /**
     *  Go to event activity
     */
    fun goToEvent(router: Router?, eventId: Int, imageView: ImageView? = null) {
        if (null != router) {
            // The shared-element animation is built only when the API level is above JELLY_BEAN
            // and an image view was given; otherwise options is null and the screen opens
            // normally. The destination's image must carry the same eventImageTransition name for
            // the animation to line up.
            router.startActivity(EventActivity.getIntent(router.routerActivity, eventId),
                    null,
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && null != imageView) ActivityOptionsCompat.makeSceneTransitionAnimation(router.routerActivity, imageView, router.routerActivity.resources.getString(R.string.eventImageTransition)) else null)
        }
    }

    /**
     *  Go to event planning activity
     */
    fun goToEventPlanning(router: Router?, eventId: Int, eventName: String) {
        if (null != router) {
            router.startActivity(EventPlanningActivity.getIntent(router.routerActivity, eventId, eventName))
        }
    }

    /**
     *  Go to event widget activity
     */
    fun goToEventWidget(router: Router?, url: String, title: String) {
        if (null != router) {
            // Launched with EVENT_WIDGET_REQUEST_CODE so the caller can recognise the widget
            // screen's result.
            router.startActivity(EventWidgetActivity.getIntent(router.routerActivity, url, title), EVENT_WIDGET_REQUEST_CODE)
        }
    }

    /**
     *  Go to orga activity
     */
    fun goToOrga(router: Router?, orgaId: Int, orgaName: String = "") {
        if (null != router) {
            router.startActivity(OrgaActivity.getIntent(router.routerActivity, orgaId, orgaName))
        }
    }

    /**
     *  Go to profile activity
     */
    fun goToProfile(router: Router?) {
        if (null != router) {
            router.startActivity(ProfileActivity.getIntent(router.routerActivity))
        }
    }

    /**
     *  Go to profile edit activity
     */
    fun goToProfileEdit(router: Router?) {
        if (null != router) {
            router.startActivity(ProfileEditActivity.getIntent(router.routerActivity))
        }
    }

    /**
     *  Go to my orgas
     */
    fun goToMyOrgas(router: Router?) {
        if (null != router) {
            router.startActivity(MyOrgasActivity.getIntent(router.routerActivity))
        }
    }

    /**
     *  Go to my order events
     */
    fun goToMyOrderEvents(router: Router?) {
        if (null != router) {
            router.startActivity(MyOrderEventsActivity.getIntent(router.routerActivity))
        }
    }

    /**
     *  Go to my event orders
     */
    fun goToMyEventOrders(router: Router?, eventId: Int, eventName: String) {
        if (null != router) {
            router.startActivity(MyEventOrdersActivity.getIntent(router.routerActivity, eventId, eventName))
        }
    }

    /**
     *  Go to order details
     */
    fun goToOrderDetails(router: Router?, order: OrderModel) {
        if (null != router) {
            router.startActivity(OrderDetailsActivity.getIntent(router.routerActivity, order))
        }
    }

    /**
     *  Go to notif settings
     */
    fun goToNotifSettings(router: Router?) {
        if (null != router) {
            router.startActivity(NotifSettingsActivity.getIntent(router.routerActivity))
        }
    }

    /**
     *  Go to search history
     */
    fun goToSearchHistory(router: Router?, searchFilterModel: SearchFilterModel?) {
        if (null != router) {
            // A null searchFilterModel is passed through unchanged; the launch carries
            // QUERY_REQUEST_CODE.
            router.startActivity(SearchHistoryActivity.getIntent(router.routerActivity, searchFilterModel), QUERY_REQUEST_CODE)
        }
    }

    /**
     * Go to search location
     */
    fun goToSearchLocation(router: Router?) {
        if (null != router) {
            // Tagged with SEARCH_LOCATION_REQUEST_CODE, which stays distinct from
            // LOCATION_REQUEST_CODE used by goToLocation.
            router.startActivity(SearchLocationActivity.getIntent(router.routerActivity), SEARCH_LOCATION_REQUEST_CODE)
        }
    }

    /**
     * Go to my networking profile edit
     */
    fun goToNetworkingProfileEdit(router: Router?, eventId: Int) {
        if (null != router) {
            // The eventId selects which event's networking profile is edited; the result comes
            // back under NETWORKING_PROFILE_REQUEST_CODE.
            router.startActivity(MyNetworkingProfileEdit.getIntent(router.routerActivity, eventId), NETWORKING_PROFILE_REQUEST_CODE)
        }
    }

    /**
     * Go to attendee profile
     */
    fun goToAttendee(router: Router?, eventId: Int, attendee: NetworkingContract.DisplayAttendee, imageView: ImageView) {
        if (null != router) {
            val intent = AttendeeActivity.getIntent(router.routerActivity, eventId, attendee)
            // Unlike goToEvent, the image view is required here, so only the API level decides
            // whether the transition is used. Both attendee routes share the
            // attendeeImageTransition name.
            val transitionOptions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) ActivityOptionsCompat.makeSceneTransitionAnimation(router.routerActivity, imageView, router.routerActivity.resources.getString(R.string.attendeeImageTransition)) else null
            router.startActivity(intent, ATTENDEE_REQUEST_CODE, transitionOptions)
        }
    }

    /**
     * Go to contact attendee
     */
    fun goToContactAttendee(router: Router?, eventId: Int, attendee: NetworkingContract.DisplayAttendee, imageView: ImageView) {
        if (null != router) {
            val intent = ContactAttendeeActivity.getIntent(router.routerActivity, eventId, attendee)
            val transitionOptions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) ActivityOptionsCompat.makeSceneTransitionAnimation(router.routerActivity, imageView, router.routerActivity.resources.getString(R.string.attendeeImageTransition)) else null
            // Same transition setup as goToAttendee, but tagged CONTACT_ATTENDEE_REQUEST_CODE so
            // the two results stay separate.
            router.startActivity(intent, CONTACT_ATTENDEE_REQUEST_CODE, transitionOptions)
        }
    }

    /**
     * Go to select location
     */
    fun goToLocation(router: Router?, stepCount: Int? = null, stepTotal: Int? = null) {
        if (null != router) {
            // Null step values are passed through unchanged; the same pair of arguments is used by
            // goToCategories.
            router.startActivity(LocationActivity.getIntent(router.routerActivity, stepCount, stepTotal), LOCATION_REQUEST_CODE)
        }
    }

    /**
     * Go to select category
     */
    fun goToCategories(router: Router?, stepCount: Int? = null, stepTotal: Int? = null) {
        if (null != router) {
            router.startActivity(CategoryActivity.getIntent(router.routerActivity, stepCount, stepTotal), CATEGORY_REQUEST_CODE)
        }
    }

    /**
     * Go to place
     */
    fun goToPlace(router: Router?, place: String) {
        if (null != router) {
            // The place text is percent-encoded before being placed in the query of a geo URI, for
            // example "12 Main St" becomes "geo:0,0?q=12%20Main%20St".
            val geoUri = "geo:0,0?q=" + Uri.encode(place)
            val uri = Uri.parse(geoUri)
            val intent = Intent(Intent.ACTION_VIEW, uri)

            // resolveActivity returns null when no installed app handles the geo URI; in that case
            // the address is copied to the clipboard instead of starting anything. This route
            // calls the activity's startActivity directly rather than Router.startActivity.
            if (intent.resolveActivity(router.routerActivity.packageManager) != null) {
                router.routerActivity.startActivity(intent)
            } else
                Utils.copyToClipBoard(place)
        }
    }

    /**
     * Go to calendar
     */
    fun goToCalendar(router: Router?, event: EventModel) {
        if (null != router) {
            // An ACTION_EDIT intent with the calendar event item type opens a pre-filled event
            // editor; the title, description and begin and end times come from the EventModel.
            val intent = Intent(Intent.ACTION_EDIT).apply {
                type = "vnd.android.cursor.item/event"
                putExtra(CalendarContract.Events.TITLE, event.name)
                putExtra(CalendarContract.Events.DESCRIPTION, event.desc)
                putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.begin)
                putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.end)
            }
            router.startActivity(intent)
        }
    }

    /**
     * Go to ticket details
     */
    fun goToTicketDetails(router: Router?, eventId: Int, ticketId: Int? = null) {
        if (null != router) {
            // ticketId may be null and is forwarded as-is to the ticket screen's intent.
            val intent = TicketDetailsActivity.getIntent(router.routerActivity, eventId, ticketId)
            router.startActivity(intent)
        }
    }

    /**
     * Go to url
     */
    fun goToUrl(router: Router?, url: String) {
        if (null != router) {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // The URL string is parsed without validation, and whichever app handles the
                // resulting URI for ACTION_VIEW receives it.
                data = Uri.parse(url)
            }
            router.startActivity(intent)
        }
    }

    /**
     * Share
     */
    fun share(router: Router?, message: String) {
        if (null != router) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, message)
            // A text/plain ACTION_SEND intent, carrying the message as EXTRA_TEXT, is passed
            // straight to the router without a chooser wrapper.
            intent.type = "text/plain"
            router.startActivity(intent)
        }
    }
}
