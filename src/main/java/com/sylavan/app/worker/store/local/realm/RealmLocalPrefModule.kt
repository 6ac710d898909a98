/*
 * Persists app settings and session values in SharedPreferences, exposing each one as a property
 * whose getter reads a key and whose setter writes it with apply. With apply, a change shows up in
 * memory at once and is written to disk in the background. For the nullable properties, assigning
 * null removes the key, and the getter returns null when the key is absent. drop resets the
 * session-related values but leaves the version code, the walkthrough flag, the FCM token and the
 * permission flags in place. Each permission prompt is tracked by its own boolean key.
 */
package com.sylavan.app.worker.store.local.realm

import android.content.SharedPreferences

import com.sylavan.app.model.TokenModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.worker.PermissionWorker.Permission
import com.sylavan.app.worker.store.local.LocalPrefModule

class RealmLocalPrefModule(
    val prefs: SharedPreferences = Injector.prefs
) : LocalPrefModule {

    override var lastVersionCode: Int?
        get() {
            // The contains check is what lets an unset value read as null; the default passed to
            // getInt is never returned, because the key is known to exist at that point.
            return if (prefs.contains(LAST_VERSION_CODE)) {
                prefs.getInt(LAST_VERSION_CODE, 87)
            } else null
        }
        set(value) {
            if (value != null) {
                prefs.edit().putInt(LAST_VERSION_CODE, value).apply()
            } else {
                prefs.edit().remove(LAST_VERSION_CODE).apply()
            }
        }

    override var hasAlreadySeenWT: Boolean
        get() {
            return prefs.getBoolean(HAS_ALREADY_SEEN_WT, false)
        }
        set(value) {
            prefs.edit().putBoolean(HAS_ALREADY_SEEN_WT, value).apply()
        }

    override fun clean() {
        // Nothing to delete
    }

    /**
     * Clears the stored token and user id and resets the flags to their getters' defaults.
     * eventRecallEnabled goes back to true because its getter defaults to true. Each assignment
     * goes through its own setter, so this makes several separate edits rather than one.
     */
    override fun drop() {
        token = null
        userId = null
        fcmTokenSent = false
        hasAcceptedNotif = false
        hasSeenNetworkingExplanation = false
        eventRecallEnabled = true
    }

    override var token: TokenModel?
        set(value) {
            if (value != null) {
                // All six token fields go into one editor, so a single apply stores them together.
                prefs.edit()
                    .putString(ACCESS_TOKEN, value.accessToken)
                    .putString(REFRESH_TOKEN, value.refreshToken)
                    .putString(SCOPE, value.scope)
                    .putString(TOKEN_TYPE, value.tokenType)
                    .putInt(EXPIRES_IN, value.expiresIn)
                    .putLong(EXPIRES_AT, value.expiresAt)
                    .apply()
            } else {
                prefs.edit()
                    .remove(ACCESS_TOKEN)
                    .remove(REFRESH_TOKEN)
                    .remove(SCOPE)
                    .remove(TOKEN_TYPE)
                    .remove(EXPIRES_IN)
                    .remove(EXPIRES_AT)
                    .apply()
            }
        }
        get() {
            // EXPIRES_AT is not required for a token to be returned; a token saved without it
            // reads back with an expiresAt of 0.
            if (
                prefs.contains(ACCESS_TOKEN) &&
                prefs.contains(REFRESH_TOKEN) &&
                prefs.contains(SCOPE) &&
                prefs.contains(TOKEN_TYPE) &&
                prefs.contains(EXPIRES_IN)
            ) {
                return TokenModel().apply {
                    accessToken = prefs.getString(ACCESS_TOKEN, "")
                    refreshToken = prefs.getString(REFRESH_TOKEN, "")
                    scope = prefs.getString(SCOPE, "")
                    tokenType = prefs.getString(TOKEN_TYPE, "")
                    expiresIn = prefs.getInt(EXPIRES_IN, 0)
                    expiresAt = prefs.getLong(EXPIRES_AT, 0)
                }
            } else {
                return null
            }
        }

    override var userId: Int?
        set(value) {
            if (value == null) {
                prefs.edit().remove(CURRENT_USER_ID).apply()
            } else {
                prefs.edit().putInt(CURRENT_USER_ID, value).apply()
            }
        }
        get() {
            // A stored -1 is treated the same as no value, so after setting userId to -1 it reads
            // back as null.
            return if (prefs.contains(CURRENT_USER_ID) && prefs.getInt(CURRENT_USER_ID, -1) != -1) {
                prefs.getInt(CURRENT_USER_ID, -1)
            } else {
                null
            }
        }

    override var fcmToken: String?
        set(value) {
            if (value == null) {
                prefs.edit().remove(FCM_TOKEN).apply()
            } else {
                prefs.edit().putString(FCM_TOKEN, value).apply()
            }
        }
        get() {
            // An empty stored token reads back as null, the same as a missing key.
            return if (prefs.contains(FCM_TOKEN) && prefs.getString(FCM_TOKEN, "").length > 0) {
                prefs.getString(FCM_TOKEN, "")
            } else {
                null
            }
        }

    override var fcmTokenSent: Boolean
        set(value) {
            prefs.edit().putBoolean(FCM_TOKEN_SENT, value).apply()
        }
        get() = prefs.getBoolean(FCM_TOKEN_SENT, false)

    override var hasAcceptedNotif: Boolean
        set(value) {
            prefs.edit().putBoolean(ACCEPTED_FCM_NOTIF, value).apply()
        }
        get() = prefs.getBoolean(ACCEPTED_FCM_NOTIF, false)


    override var hasSeenNetworkingExplanation: Boolean
        set(value) {
            prefs.edit().putBoolean(NETWORKING_EXPLANATION_SEEN, value).apply()
        }
        get() = prefs.getBoolean(NETWORKING_EXPLANATION_SEEN, false)

    /**
     * Unlike the other flags, this one defaults to true, so recall stays on until it is explicitly
     * turned off.
     */
    override var eventRecallEnabled: Boolean
        get() = prefs.getBoolean(EVENT_RECALL, true)
        set(value) {
            prefs.edit().putBoolean(EVENT_RECALL, value).apply()
        }

    /**
     * Only records that a prompt happened; nothing in this class clears these flags, and drop
     * leaves them set.
     */
    override fun setPermissionHasBeenAsked(permission: Permission) {
        when (permission) {
            Permission.LOCATION -> prefs.edit().putBoolean(LOCATION_PERMISSION_HAS_BEEN_ASKED, true).apply()
            Permission.CAMERA -> prefs.edit().putBoolean(CAMERA_PERMISSION_HAS_BEEN_ASKED, true).apply()
            Permission.CALENDAR -> prefs.edit().putBoolean(CALENDAR_PERMISSION_HAS_BEEN_ASKED, true).apply()
            else -> {}
        }
    }

    /**
     * Each permission reads its own key and returns false until setPermissionHasBeenAsked has run
     * for that permission.
     */
    override fun hasPermissionAlreadyBeenAsked(permission: Permission): Boolean {
        return when (permission) {
            Permission.LOCATION -> prefs.getBoolean(LOCATION_PERMISSION_HAS_BEEN_ASKED, false)
            Permission.CAMERA -> prefs.getBoolean(CAMERA_PERMISSION_HAS_BEEN_ASKED, false)
            Permission.CALENDAR -> prefs.getBoolean(CALENDAR_PERMISSION_HAS_BEEN_ASKED, false)
        }
    }

    ////////////////////////////// Keys ///////////////////////////////////////

    private val LAST_VERSION_CODE = "last_version_code"
    private val HAS_ALREADY_SEEN_WT = "hasAlreadySeenWT"

    /**
     * These six keys together hold one token, and the getter requires the first five to be
     * present.
     */
    private val ACCESS_TOKEN = "accessToken"
    private val REFRESH_TOKEN = "refreshToken"
    private val SCOPE = "scope"
    private val TOKEN_TYPE = "tokenType"
    private val EXPIRES_IN = "expiresIn"
    private val EXPIRES_AT = "expiresAt"

    private val CURRENT_USER_ID = "current_user_id"
    private val FCM_TOKEN = "fcm_token"
    private val FCM_TOKEN_SENT = "fcm_token_sent"
    private val ACCEPTED_FCM_NOTIF = "accepted_notif"
    private val NETWORKING_EXPLANATION_SEEN = "networking_explanation_seen"
    private val EVENT_RECALL = "event_recall"

    private val LOCATION_PERMISSION_HAS_BEEN_ASKED = "location_permission_has_been_asked"
    private val CAMERA_PERMISSION_HAS_BEEN_ASKED = "camera_permission_has_been_asked"
    private val CALENDAR_PERMISSION_HAS_BEEN_ASKED = "calendar_permission_has_been_asked"

}
