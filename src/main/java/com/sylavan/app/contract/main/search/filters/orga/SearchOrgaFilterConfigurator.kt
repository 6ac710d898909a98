/*
 * Wires the orga filter sheet into a cycle: the sheet calls the interactor, which feeds the
 * presenter, which calls back the sheet.
 */
package com.sylavan.app.contract.main.search.filters.orga

import com.sylavan.app.ui.widget.sheet.SearchOrgaFilterSheet

object SearchOrgaFilterConfigurator {

    fun configure(view: SearchOrgaFilterSheet) {
        val presenter = SearchOrgaFilterPresenter()
        presenter.output = view
        val interactor = SearchOrgaFilterInteractor()
        interactor.output = presenter
        view.output = interactor
    }

}
