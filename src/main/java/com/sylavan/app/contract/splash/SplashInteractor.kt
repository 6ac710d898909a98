package com.sylavan.app.contract.splash

import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.AuthWorker
import com.sylavan.app.worker.GlobalWorker
import com.sylavan.app.worker.UserWorker

class SplashInteractor : SplashContract.Interactor() {

    override fun init() {
        // The stored version must be read before the next line overwrites it with the current one.
        val version = GlobalWorker.getPreviousVersionCode()
        if (version != null) {
            val intVersion = version.toInt()
        }
        GlobalWorker.updateVersionCode()

        // Every path below reports the status exactly once.
        val isUserLogged = UserWorker.isUserLogged()
        val hasSeenWT = UserWorker.hasAlreadySeenWT()

        if (isUserLogged) {
            // An expired token is refreshed before reporting. A valid token reports at once.
            if (!AuthWorker.checkTokenValidity()) {
                AuthWorker.refreshToken({
                    val response = SplashContract.Response(isUserLogged, hasSeenWT)
                    output.presentUserStatus(response)
                }, {
                    // Connectivity problems keep the user logged in
                    val response = when (it) {
                        // Any other refresh failure reports the user as logged out, which routes
                        // to auth or WT.
                        ErrorType.NO_CONNECTION, ErrorType.TIME_OUT -> SplashContract.Response(true, hasSeenWT)
                        else -> SplashContract.Response(false, hasSeenWT)
                    }
                    output.presentUserStatus(response)
                })
            } else {
                val response = SplashContract.Response(isUserLogged, hasSeenWT)
                output.presentUserStatus(response)
            }
        } else {
            val response = SplashContract.Response(isUserLogged, hasSeenWT)
            output.presentUserStatus(response)
        }
    }
}
