/*
 * Wires a loop in which the activity sends to the interactor, the interactor to the presenter, and
 * the presenter back to the activity.
 */
package com.sylavan.app.contract.profile.edit

import com.sylavan.app.ui.activity.profile.ProfileEditActivity

object EditProfileConfigurator {

    fun configure(view: ProfileEditActivity) {
        val presenter = EditProfilePresenter()
        presenter.output = view

        val interactor = EditProfileInteractor()
        interactor.output = presenter

        view.output = interactor
    }
}
