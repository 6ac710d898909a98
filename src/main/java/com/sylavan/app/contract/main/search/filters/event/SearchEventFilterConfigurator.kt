/*
 * Wires the event filter sheet into a cycle: the sheet calls the interactor, which feeds the
 * presenter, which calls back the sheet.
 */
package com.sylavan.app.contract.main.search.filters.event

import com.sylavan.app.ui.widget.sheet.SearchEventFilterSheet

object SearchEventFilterConfigurator{

    fun configure(view: SearchEventFilterSheet) {
        val presenter = SearchEventFilterPresenter()
        presenter.output = view
        val interactor = SearchEventFilterInteractor()
        interactor.output = presenter
        view.output = interactor
    }

}
