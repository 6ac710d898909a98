package com.sylavan.app.contract.main

import android.app.Activity
import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.UserModel
import com.sylavan.app.tools.deeplink.DeepLink

class MainContract {

    data class InitRequest(val activity: Activity)
    data class NotifRequest(val withApi: Boolean)
    data class NotifResponse(val count: Int)
    data class SaveRequest(val tagIds: List<Int>?, val city: String? = null)
    data class ProfileResponse(val user: UserModel)

    data class DisplayEvent(
        val id: Int,
        val name: String,
        val imageUrl: String,
        val date: String,
        val type: String,
        val typeColor: Int,
        val place: String,
        val orgaId: Int,
        val orgaName: String,
        val orgaImageUrl: String
    )

    interface Navigation {
        fun goToHome()
        fun goToSearch(catId: Int? = null, searchData: DeepLink.SearchData? = null)
        fun goToNotif()
        fun goToMenu()
    }

    interface Controller : BaseController {
        fun showUnreadNotificationCount(count: Int)
        fun showProfilNotComplete(tagsSelected: Boolean, citySelected: Boolean)
    }

    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun init()
        abstract fun save(request: SaveRequest)
        abstract fun updateUnreadNotificationCount(request: NotifRequest)
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentUnreadNotificationCount(response: NotifResponse)
        abstract fun presentProfilNotComplete(response: ProfileResponse)

    }
}
