/*
 * Holds session and preference values as plain in-memory fields, so nothing outlives this object.
 * Whether each permission has been asked is tracked in private flags, reached only through the two
 * methods keyed by PermissionWorker.Permission. drop clears the token, the user id and several of
 * the flags.
 */
package com.sylavan.app.worker.store.local.dummy

import com.sylavan.app.model.TokenModel
import com.sylavan.app.worker.PermissionWorker
import com.sylavan.app.worker.store.local.LocalPrefModule

class DummyLocalPrefModule : LocalPrefModule {
    override var token: TokenModel? = null
    override var userId: Int? = null
    override var fcmToken: String? = null
    override var fcmTokenSent: Boolean = false
    override var hasAcceptedNotif: Boolean = false
    override var hasSeenNetworkingExplanation: Boolean = false
    /**
     * Starts as true, unlike the other flags, and drop sets it back to true.
     */
    override var eventRecallEnabled = true
    override var hasAlreadySeenWT: Boolean = false
    override var lastVersionCode: Int? = null

    private var calendarPermission: Boolean = false
    private var cameraPermission: Boolean = false
    private var locationPermission: Boolean = false

    /**
     * Each permission maps to its own private flag. This method only ever turns a flag on, so
     * hasPermissionAlreadyBeenAsked keeps answering true for it afterwards.
     */
    override fun setPermissionHasBeenAsked(permission: PermissionWorker.Permission) {
        when (permission) {
            PermissionWorker.Permission.LOCATION -> locationPermission = true
            PermissionWorker.Permission.CAMERA -> cameraPermission = true
            PermissionWorker.Permission.CALENDAR -> calendarPermission = true
        }
    }

    override fun hasPermissionAlreadyBeenAsked(permission: PermissionWorker.Permission): Boolean {
        return when (permission) {
            PermissionWorker.Permission.LOCATION -> locationPermission
            PermissionWorker.Permission.CAMERA -> cameraPermission
            PermissionWorker.Permission.CALENDAR -> calendarPermission
        }
    }

    override fun drop() {
        token = null
        userId = null

        fcmTokenSent = false
        hasAcceptedNotif = false

        hasSeenNetworkingExplanation = false

        eventRecallEnabled = true

        locationPermission = false
    }

    override fun clean() {
    }
}
