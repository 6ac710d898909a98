/*
 * Links the profile-edit activity, interactor and presenter in a loop: the activity calls the
 * interactor, which reports to the presenter, which updates the activity.
 */
package com.sylavan.app.contract.networking.profileEdit

import com.sylavan.app.ui.activity.networking.MyNetworkingProfileEdit

object NetworkingProfileConfigurator {
    fun configure(view: MyNetworkingProfileEdit) {
        val presenter = NetworkingProfilePresenter()
        presenter.output = view
        with(NetworkingProfileInteractor()) {
            output = presenter
            view.output = this
        }
    }
}
