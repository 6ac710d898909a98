/*
 * Wires the settings screen into a cycle: the view calls the interactor, the interactor reports to
 * the presenter, and the presenter updates the view.
 */
package com.sylavan.app.contract.main.notif.settings

import com.sylavan.app.ui.activity.notif.NotifSettingsActivity

object NotifSettingsConfigurator {

    fun configure(view: NotifSettingsActivity) {
        val presenter = NotifSettingsPresenter()
        presenter.output = view
        val interactor = NotifSettingsInteractor()
        interactor.output = presenter
        view.output = interactor
    }
}
