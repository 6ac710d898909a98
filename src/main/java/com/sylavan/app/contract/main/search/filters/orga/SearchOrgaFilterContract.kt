/*
 * Declares the roles of the orga filter cycle: the interactor loads orga types as categories, the
 * presenter maps them to display rows, and the controller shows rows or an error. Despite its
 * name, SearchEventFilterResponse is the type that carries these orga types as CategoryModel
 * items, or else an error type.
 */
package com.sylavan.app.contract.main.search.filters.orga

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.CategoryModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

class SearchOrgaFilterContract {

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
