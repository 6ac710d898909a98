/*
 * Declares the splash flow's pieces: a Response pairing login state with hasSeenWT, an interactor
 * started by init, a presenter that receives that status, and the three destinations the view must
 * offer.
 */
package com.sylavan.app.contract.splash

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter

class SplashContract {
    data class Response(
        val isLogged: Boolean,
        val hasSeenWT: Boolean
    )

    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun init()
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentUserStatus(response: Response)
    }

    interface Controller : BaseController {
        fun showMain()
        fun showWT()
        fun showAuth()
    }
}
