/*
 * Wires the orga screen into a loop: the activity outputs to the interactor, the interactor to the
 * presenter, and the presenter back to the activity.
 */
package com.sylavan.app.contract.orga

import com.sylavan.app.ui.activity.orga.OrgaActivity

object OrgaConfigurator {
    fun configure(view: OrgaActivity) {
        val presenter = OrgaPresenter().apply {
            output = view
        }

        val interactor = OrgaInteractor().apply {
            output = presenter
        }

        view.output = interactor
    }
}
