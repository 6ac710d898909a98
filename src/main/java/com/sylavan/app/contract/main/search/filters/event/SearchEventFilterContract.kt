/*
 * Declares the three roles of the event filter cycle: the interactor loads categories, the
 * presenter turns a response into display rows, and the controller shows those rows or an error. A
 * response carries either a category list or an error type, and the presenter treats a null list
 * as failure.
 */
package com.sylavan.app.contract.main.search.filters.event

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.CategoryModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

class SearchEventFilterContract{

    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun getCategories()
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentCategories(response: SearchEventFilterResponse)
    }

    interface Controller : BaseController {
        fun showCategories(displayCats: List<DisplayCat>)
        fun showCategoryError(error: Error)
    }

    data class SearchEventFilterResponse(
            val cats: List<CategoryModel>? = null,
            val error: ErrorType? = null
    )

    data class DisplayCat(
       val  id : Int,
       val  name : String
    )
}
