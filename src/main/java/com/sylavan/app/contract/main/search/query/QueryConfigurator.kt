/*
 * Wires the search history screen into a cycle: the activity calls the interactor, which feeds the
 * presenter, which calls the activity back.
 */
package com.sylavan.app.contract.main.search.query

import com.sylavan.app.ui.activity.search.SearchHistoryActivity

@Suppress("unused")
object QueryConfigurator {

    fun configure(view: SearchHistoryActivity) {

        val presenter = QueryPresenter()
        presenter.output = view

        val interactor = QueryInteractor()
        interactor.output = presenter

        view.output = interactor
    }
}
