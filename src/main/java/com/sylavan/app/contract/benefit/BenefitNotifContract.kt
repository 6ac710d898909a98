/*
 * Declares the request and the interactor, presenter and controller roles for the benefit
 * notification screen; only the interactor adds an operation.
 */
package com.sylavan.app.contract.benefit

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter

class BenefitNotifContract {

    /**
     * Carries the single on/off choice for push notifications.
     */
    data class Request(val isPushNotificationActive: Boolean)

    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun setNotificationPreference(request: Request)
    }

    interface Controller : BaseController

    abstract class Presenter : BasePresenter<Controller>()
}
