/*
 * Receives Firebase instance ID token refreshes, logs the new token and hands it to
 * UserWorker.setFCMToken so the app can store or send it.
 */
package com.sylavan.app.tools.fcm

import android.util.Log
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.sylavan.app.worker.UserWorker

class YPFirebaseInstanceIDService : FirebaseInstanceIdService() {

    companion object {

        private val TAG = YPFirebaseInstanceIDService::class.java.name
    }

    override fun onTokenRefresh() {
        val refreshedToken = FirebaseInstanceId.getInstance().token!!
        Log.e(TAG, "FcmToken : $refreshedToken")
        UserWorker.setFCMToken(refreshedToken)

    }

}
