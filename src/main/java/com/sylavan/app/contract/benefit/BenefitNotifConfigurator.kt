/*
 * Links a BenefitNotifActivity to a new interactor and presenter so calls flow from view to
 * interactor to presenter and back to the view.
 */
package com.sylavan.app.contract.benefit

import com.sylavan.app.ui.activity.start.BenefitNotifActivity

object BenefitNotifConfigurator {
    fun configure(view: BenefitNotifActivity) {
        val presenter = BenefitNotifPresenter()
        presenter.output = view
        val interactor = BenefitNotifInteractor()
        interactor.output = presenter
        view.output = interactor
    }
}
