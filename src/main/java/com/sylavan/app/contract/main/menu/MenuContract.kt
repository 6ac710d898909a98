/*
 * Declares the menu screen's roles and its fixed entries, where each entry pairs a string resource
 * for its title with an image resource for its icon.
 */
package com.sylavan.app.contract.main.menu

import com.sylavan.app.R
import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter

class MenuContract {

    interface Controller: BaseController

    abstract class Presenter: BasePresenter<Controller>()

    abstract class Interactor: BaseInteractor<Presenter>() {
        abstract val items: List<MenuItem>
    }

    /**
     * The order of declaration here is the order MenuInteractor.items returns.
     */
    enum class MenuItem(
        val title: Int,
        val icon: Int
    ) {
        PROFILE(R.string.menuProfile, R.mipmap.picto_profil),
        ORGAS(R.string.menuMyOrgas, R.mipmap.picto_orga),
        ORDERS(R.string.menuMyOrders, R.mipmap.picto_order),
        HELP(R.string.menuHelp, R.mipmap.picto_help),
        DISCONNECT(R.string.menuDisconnect, R.mipmap.picto_logout)
    }
}
