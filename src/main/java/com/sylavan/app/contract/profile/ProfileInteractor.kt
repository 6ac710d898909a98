package com.sylavan.app.contract.profile

import com.sylavan.app.worker.UserWorker

/**
 * VIP Interactor to provide data for User details.
 */
internal class ProfileInteractor : ProfileContract.Interactor() {

    /**
     * Process to User according provided request.
     * If request from API, performs an API request.
     * Else, use local app session.
     */
    override fun getUser(request: ProfileContract.Request) {
        // Only the API path can report an error. With no cached currentUser, the local path
        // presents nothing and the view gets no callback.
        if (request.fromApi)
            UserWorker.fetchUserInfos({ output.presentUser(ProfileContract.Response(it, true)) },
                                      { output.presentUserError(it) })
        else
            UserWorker.getCurrentUser()?.let { output.presentUser(ProfileContract.Response(it, false)) }
    }
}
