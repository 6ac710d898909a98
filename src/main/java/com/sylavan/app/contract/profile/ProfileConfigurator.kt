package com.sylavan.app.contract.profile

import com.sylavan.app.ui.activity.profile.ProfileActivity

/**
 * Acts as Dagger Injector.
 * This class configures each VIP component from Profile view.
 */
internal object ProfileConfigurator {

    /**
     * Configure VIP with all components : View, Interactor and Presenter.
     */
    fun configure(view: ProfileActivity) {
        val presenter = ProfilePresenter()
        val interactor = ProfileInteractor()
        // Outputs form a loop: the view calls the interactor, the interactor calls the presenter,
        // and the presenter calls back into the view.
        presenter.output = view
        interactor.output = presenter
        view.output = interactor
    }
}
