/*
 * Connects a CategoryActivity to a new interactor and presenter, closing the view to interactor to
 * presenter to view loop.
 */
package com.sylavan.app.contract.category

import com.sylavan.app.ui.activity.category.CategoryActivity

object CategoryConfigurator {

  fun configure(view: CategoryActivity) {
    val presenter = CategoryPresenter()
    presenter.output = view
    val interactor = CategoryInteractor()
    interactor.output = presenter
    view.output = interactor
  }
}
