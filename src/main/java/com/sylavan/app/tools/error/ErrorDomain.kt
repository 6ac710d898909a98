/*
 * Lists the areas of the app where an error can arise, each carrying the string resource id that
 * Error.build turns into the error title.
 */
package com.sylavan.app.tools.error

import com.sylavan.app.R

/**
 * Only LOGIN, LOGIN_FB, SIGN_UP, SIGN_UP_FB, FORGOT_PASSWORD and EVENT get domain-specific
 * messages; every other domain shows errorDefault for any non-generic type.
 */
enum class ErrorDomain(val res: Int) {
    LOGIN(R.string.errorLoginTitle),
    LOGIN_FB(R.string.errorLoginFBTitle),
    SIGN_UP(R.string.errorSignUpTitle),
    SIGN_UP_FB(R.string.errorSignUpFBTitle),
    FORGOT_PASSWORD(R.string.errorForgotPasswordTitle),
    USER(R.string.errorUserTitle),
    UPDATE_USER(R.string.errorUpdateUserTitle),
    CATS(R.string.errorCatsTitle),
    TAGS(R.string.errorTagsTitle),
    EVENTS(R.string.errorEventsTitle),
    EVENT(R.string.errorEventTitle),
    TICKETS(R.string.errorTicketsTitle),
    USER_PLANNING(R.string.errorUserPlanningTitle),
    EVENT_PLANNING(R.string.errorEventPlanningTitle),
    NETWORKING_PROFILE(R.string.errorNetworkingProfileTitle),
    NETWORKING_UPDATE_PROFILE(R.string.errorNetworkingUpdateProfileTitle),
    NETWORKING_ATTENDEES(R.string.errorNetworkingAttendeesTitle),
    NETWORKING_CONTACT(R.string.errorNetworkingContactTitle),
    SEARCH_EVENTS(R.string.errorSearchEventTitle),
    SEARCH_ORGAS(R.string.errorSearchOrgaTitle),
    NOTIFS(R.string.errorNotifsTitle),
    NOTIFS_SETTINGS(R.string.errorNotifsSettingsTitle),
    ORGAS(R.string.errorOrgasTitle),
    ORGA(R.string.errorOrgaTitle),
    ORGA_FOLLOW(R.string.errorOrgaFollowTitle),
    ORGA_UNFOLLOW(R.string.errorOrgaUnfollowTitle),
    ORGA_EVENTS(R.string.errorOrgaEventsTitle),
    ORDER_EVENTS(R.string.errorOrderEventsTitle),
    EVENT_ORDERS(R.string.errorEventOrdersTitle)
}
