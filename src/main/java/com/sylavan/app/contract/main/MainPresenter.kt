package com.sylavan.app.contract.main

class MainPresenter : MainContract.Presenter() {

    override fun presentUnreadNotificationCount(response: MainContract.NotifResponse) {
        output.showUnreadNotificationCount(response.count)
    }

    override fun presentProfilNotComplete(response: MainContract.ProfileResponse) {
        val user = response.user
        var tagsSelected = false
        var citySelected = false

        user.tags?.let {
            if (!it.isEmpty()) tagsSelected = true
        }

        user.city?.let {
            if (!it.isEmpty()) citySelected = true
        }

        output.showProfilNotComplete(tagsSelected, citySelected)
    }

}
