/*
 * Sends app analytics through Fabric. init registers Crashlytics core and Answers, and the other
 * functions then use the instances that registration provides. Each logging call writes breadcrumb
 * lines to the Crashlytics log and sends an Answers event named by an enum key string. Screens
 * become content-view events. Actions become login, sign-up or custom events depending on the
 * action. logUser sets or clears the identity attached to crash reports.
 */
package com.sylavan.app.tools

import android.app.Application
import android.util.Log
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.ContentViewEvent
import com.crashlytics.android.answers.CustomEvent
import com.crashlytics.android.answers.LoginEvent
import com.crashlytics.android.answers.SignUpEvent
import com.crashlytics.android.core.CrashlyticsCore
import com.sylavan.app.model.UserModel
import io.fabric.sdk.android.Fabric

/**
 * Logs screens, actions and user info to Crashlytics and Answers.
 */
object LogUtils {

    /**
     * The key is sent to Answers as the content name. The enum name, such as WT, appears only in
     * Crashlytics log lines through its string form.
     */
    enum class Screen(val key: String) {
        WT("walkthrough"),
        BEGIN("begin"),
        LOGIN("login"),
        SIGN_UP("sign_up"),
        EVENTS_LIST("events_list"),
        EVENT_DETAILS("event_details"),
        EVENT_TICKETS("event_tickets"),
        EVENT_PLANNING("event_planning"),
        EVENT_USER_PLANNING("event_user_planning"),
        EVENT_NETWORKING("event_networking"),
        BUY_TICKET("ticket_buy"),
        TICKET_DETAILS("ticket_details"),
        SEARCH("search"),
        SEARCH_QUERY("search_query"),
        SEARCH_FILTER("search_filters"),
        SEARCH_FILTER_CATEGORIES("search_filters_categories"),
        SELECT_CATEGORIES("select_categories"),
        SELECT_TAGS("select_tags"),
        SELECT_CITY("select_city"),
        NOTIFS("notifications"),
        NOTIFS_PREF("notifications_preferences"),
        MENU("menu"),
        USER_PROFILE("user_profile"),
        EDIT_USER_PROFILE("edit_user_profile"),
        SUBSCRIPTIONS("subscriptions"),
        ORDER_EVENTS("order_events"),
        EVENT_ORDERS("event_orders"),
        ORDER_DETAILS("order_details"),
        ORGA("orga")
    }

    /**
     * The key becomes the login or sign-up method for those actions, and the event name for every
     * other action.
     */
    enum class Action(val key: String) {
        LOGIN_EMAIL("login_email"),
        LOGIN_FB("login_facebook"),
        LOGIN_FP("login_forgot_password"),
        SIGN_UP_EMAIL("signup_email"),
        SIGN_UP_FB("signup_fb"),
        OPEN_SEARCH_FROM_EVENTS_LIST("open_search_from_events_list"),
        SELECT_CITY_WITH_LOCATION("select_city_with_location"),
        SELECT_CITY_FROM_LIST("select_city_from_list"),
        EVENT_SHARE("event_share"),
        HELP_AND_ASSIST("help_and_assist"),
        LOGOUT("logout"),
        ORGA_FOLLOW("orga_follow"),
        ORGA_UNFOLLOW("orga_unfollow"),
        ORGA_CONTACT("orga_contact")
    }

    /**
     * Call this once with the Application before any other function here, because the others fetch
     * the kit instances it registers. disabled(false) keeps crash reporting on.
     */
    fun init(app: Application) {
        // Set up Crashlytics core, always enabled
        val crashlyticsCore = CrashlyticsCore.Builder().disabled(false).build()

        // Initialize Fabric with Crashlytics core and Answers.
        Fabric.with(app, crashlyticsCore, Answers())
    }

    fun logScreen(screen: Screen, extras: String? = null) {
        // Writes to the log only when extras is non-null. For example, logScreen(Screen.SEARCH,
        // "q") logs "SEARCH : q" and also attaches "q" as the extras attribute.
        extras?.let { CrashlyticsCore.getInstance().log(Log.INFO, "Extras", "$screen : $it") }
        Answers.getInstance()
            .logContentView(
                ContentViewEvent()
                    .putContentName(screen.key)
                    .apply { extras?.let { putCustomAttribute("extras", it) } }
            )
    }

    fun logAction(action: Action, extras: String? = null, error: String? = null) {
        // This line is always written. With no error the message ends in "LOGOUT : " followed by
        // an empty string.
        CrashlyticsCore.getInstance().log(Log.INFO, "Action", "$action : ${error ?: ""}")
        extras?.let { CrashlyticsCore.getInstance().log(Log.INFO, "Extras", "$action : $it") }
        when (action) {
            LogUtils.Action.LOGIN_EMAIL,
            LogUtils.Action.LOGIN_FB -> {
                // Success is inferred from the absence of an error. For example,
                // logAction(LOGIN_FB, error = "cancelled") sends method "login_facebook", an error
                // attribute of "cancelled", and success false.
                Answers.getInstance()
                    .logLogin(
                        LoginEvent().putMethod(action.key)
                            .apply { error?.let { putCustomAttribute("error", it) } }
                            .putSuccess(error == null)
                    )
            }
            LogUtils.Action.SIGN_UP_EMAIL,
            LogUtils.Action.SIGN_UP_FB -> {
                Answers.getInstance()
                    .logSignUp(
                        SignUpEvent().putMethod(action.key)
                            .apply { error?.let { putCustomAttribute("error", it) } }
                            .putSuccess(error == null)
                    )
            }
            // This custom event carries the error attribute when one is given, but no success
            // flag.
            LogUtils.Action.LOGIN_FP -> {
                Answers.getInstance()
                    .logCustom(
                        CustomEvent(action.key)
                            .apply { error?.let { putCustomAttribute("error", it) } }
                    )
            }
            else -> {
                // For these actions, error and extras reach only the Crashlytics log and are never
                // sent to Answers.
                Answers.getInstance()
                    .logCustom(CustomEvent(action.key))
            }
        }
    }

    /**
     * Writes a Crashlytics breadcrumb only, with no Answers event.
     */
    fun logNavigation(navigation: String) {
        CrashlyticsCore.getInstance().log(Log.INFO, "Navigation", navigation)
    }

    fun logUser(user: UserModel?) {
        // A null user clears all three identity fields, so later crash reports carry no earlier
        // user's details.
        user
            ?.let {
                CrashlyticsCore.getInstance().setUserIdentifier("${it.id}")
                // Joins first and last name with a single space.
                CrashlyticsCore.getInstance().setUserName("${it.firstName} ${it.lastName}")
                CrashlyticsCore.getInstance().setUserEmail(it.email)
            }
            ?: kotlin.run {
                CrashlyticsCore.getInstance().setUserIdentifier(null)
                CrashlyticsCore.getInstance().setUserName(null)
                CrashlyticsCore.getInstance().setUserEmail(null)
            }
    }

}
