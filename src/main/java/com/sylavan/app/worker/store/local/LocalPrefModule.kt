/*
 * Local preference contract: mutable token, user id, flags and version code, plus per-permission
 * records of whether each PermissionWorker permission was already requested; nullable fields let
 * an unset value differ from a stored one.
 */
package com.sylavan.app.worker.store.local

import com.sylavan.app.model.TokenModel
import com.sylavan.app.worker.PermissionWorker

interface LocalPrefModule : LocalModule {
    var token: TokenModel?
    var userId: Int?
    var hasAlreadySeenWT: Boolean
    var eventRecallEnabled: Boolean
    var fcmToken: String?
    var fcmTokenSent: Boolean
    var lastVersionCode: Int?
    var hasAcceptedNotif: Boolean
    var hasSeenNetworkingExplanation: Boolean

    fun hasPermissionAlreadyBeenAsked(permission: PermissionWorker.Permission): Boolean
    fun setPermissionHasBeenAsked(permission: PermissionWorker.Permission)
}
