package com.sylavan.app.contract.main

import com.sylavan.app.worker.NotifWorker
import com.sylavan.app.worker.UserWorker

class MainInteractor : MainContract.Interactor() {

    private var unreadNotificationCount: Int = 0

    override fun init() {
        NotifWorker.fetchNotifSettings(onSuccess = {}, onFailure = {})

        UserWorker.getCurrentUser()?.let {

            if ((it.tags != null && !it.tags!!.isEmpty()) &&
                (it.city != null && !it.city!!.isEmpty())) return

            output.presentProfilNotComplete(MainContract.ProfileResponse(it))
        }
    }

    override fun updateUnreadNotificationCount(request: MainContract.NotifRequest) {
        if (request.withApi) {
            NotifWorker.fetchUnreadNotificationCount {
                unreadNotificationCount = it ?: 0
                output.presentUnreadNotificationCount(MainContract.NotifResponse(unreadNotificationCount))
            }
        }
        else {
            if (unreadNotificationCount > 0) unreadNotificationCount -= 1
            output.presentUnreadNotificationCount(MainContract.NotifResponse(unreadNotificationCount))
        }
    }

    override fun save(request: MainContract.SaveRequest) {
        val tagIds = request.tagIds
        val city = request.city

        UserWorker.updateUserInfos(city = city, tags = tagIds)
    }

}
