/*
 * Links the contact activity, interactor and presenter in a loop: the activity calls the
 * interactor, which reports to the presenter, which updates the activity.
 */
package com.sylavan.app.contract.networking.contact

import com.sylavan.app.ui.activity.networking.ContactAttendeeActivity

object ContactAttendeeConfigurator {
    fun configure(view: ContactAttendeeActivity) {
        val presenter = ContactAttendeePresenter()
        presenter.output = view
        with(ContactAttendeeInteractor()) {
            output = presenter
            view.output = this
        }
    }
}
