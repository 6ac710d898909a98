package com.sylavan.app.worker.store.local.dummy

import com.sylavan.app.model.TokenModel
import com.sylavan.app.worker.PermissionWorker
import com.sylavan.app.worker.store.local.LocalPrefModule

/**
 * Preferences held in plain fields, so every value returns to its initializer when a new instance
 * is created.
 */
class DummyLocalPrefModule : LocalPrefModule {
    private var token: TokenModel? = null
    private var userId: Int? = null
    private var fcmToken: String? = null
    private var fcmTokenSent: Boolean = false
    private var hasAcceptedNotif: Boolean = false
    private var hasSeenNetworkingExplanation: Boolean = false
    /**
     * Defaults to true, unlike the other flags; drop restores this same value.
     */
    private var eventRecallEnabled = true
    private var hasAlreadySeenWT: Boolean = false
    private var lastVersionCode: Int? = null

    private var calendarPermission: Boolean = false
    private var cameraPermission: Boolean = false
    private var locationPermission: Boolean = false

    override fun getLastVersionCode(): Int? {
        return lastVersionCode
    }

    override fun setLastVersionCode(lastVersionCode: Int?) {
        this.lastVersionCode = lastVersionCode
    }

    override fun getHasAlreadySeenWT(): Boolean {
        return hasAlreadySeenWT
    }

    override fun setHasAlreadySeenWT(hasAlreadySeenWT: Boolean) {
        this.hasAlreadySeenWT = hasAlreadySeenWT
    }

    override fun getToken(): TokenModel? {
        return token
    }

    override fun setToken(token: TokenModel?) {
        this.token = token
    }

    override fun getUserId(): Int? {
        return userId
    }

    override fun setUserId(userId: Int?) {
        this.userId = userId
    }

    override fun getFcmToken(): String? {
        return fcmToken
    }

    override fun setFcmToken(fcmToken: String?) {
        this.fcmToken = fcmToken
    }

    override fun getFcmTokenSent(): Boolean {
        return fcmTokenSent
    }

    override fun setFcmTokenSent(fcmTokenSent: Boolean) {
        this.fcmTokenSent = fcmTokenSent
    }

    override fun getHasAcceptedNotif(): Boolean {
        return hasAcceptedNotif
    }

    override fun setHasAcceptedNotif(hasAcceptedNotif: Boolean) {
        this.hasAcceptedNotif = hasAcceptedNotif
    }

    override fun getHasSeenNetworkingExplanation(): Boolean {
        return hasSeenNetworkingExplanation
    }

    override fun setHasSeenNetworkingExplanation(hasSeenNetworkingExplanation: Boolean) {
        this.hasSeenNetworkingExplanation = hasSeenNetworkingExplanation
    }

    override fun getEventRecallEnabled(): Boolean {
        return eventRecallEnabled
    }

    override fun setEventRecallEnabled(eventRecallEnabled: Boolean) {
        this.eventRecallEnabled = eventRecallEnabled
    }

    /**
     * Each permission has its own flag, and a flag only ever goes from false to true here.
     */
    override fun setPermissionHasBeenAsked(permission: PermissionWorker.Permission) {
        when (permission) {
            PermissionWorker.Permission.LOCATION -> locationPermission = true
            PermissionWorker.Permission.CAMERA -> cameraPermission = true
            PermissionWorker.Permission.CALENDAR -> calendarPermission = true
        }
    }

    /**
     * This when returns a value, so it must cover every Permission; a new value needs a branch
     * here and in the setter.
     */
    override fun hasPermissionAlreadyBeenAsked(permission: PermissionWorker.Permission): Boolean {
        return when (permission) {
            PermissionWorker.Permission.LOCATION -> locationPermission
            PermissionWorker.Permission.CAMERA -> cameraPermission
            PermissionWorker.Permission.CALENDAR -> calendarPermission
        }
    }

    /**
     * Resets only the fields listed here; the others keep their current values.
     */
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
