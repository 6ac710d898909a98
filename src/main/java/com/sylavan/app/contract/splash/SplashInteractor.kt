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

        // Every path below reports the status exactly once, but a refused refresh: YPApi then drops
        // the token and YPApp.disconnect opens the auth screen with the session-lost dialog.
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
                    if (it == ErrorType.NO_CONNECTION || it == ErrorType.TIME_OUT) {
                        output.presentUserStatus(SplashContract.Response(true, hasSeenWT))
                    }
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
