/*
 * Defines the data for the category screen's two flows: loading categories, and loading tags for
 * chosen category IDs. In each flow the interactor hands the presenter a response that holds
 * either data or an ErrorType. The presenter then hands the controller display models or an Error.
 */
package com.sylavan.app.contract.category

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.TagModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

class CategoryContract {

  /**
   * The interactor sets either categories or error; both default to null.
   */
  data class CatResponse(val categories: List<CategoryModel>? = null,
                         val error: ErrorType? = null)

  data class DisplayCat(val id: Int, val name: String)

  data class TagRequest(val catIds: List<Int>)

  /**
   * Each entry pairs one category with its tags.
   */
  data class TagResponse(val infos: List<Pair<CategoryModel, List<TagModel>>>? = null,
                         val error: ErrorType? = null)

  /**
   * One group per category, with the category's name, colour and tags ready for display.
   */
  data class DisplayTags(val catName: String,
                         val catColor: Int,
                         val tags: List<DisplayTag>)

  data class DisplayTag(val id: Int, val name: String)

  interface Controller : BaseController {
    fun showCategories(categories: List<DisplayCat>)
    fun showCategoryError(error: Error)
    fun showTagError(error: Error)
    fun showTags(tags: List<DisplayTags>)
  }

  abstract class Presenter : BasePresenter<Controller>() {
    abstract fun presentCategories(catResponse: CatResponse)
    abstract fun presentTags(tagResponse: TagResponse)
  }

  abstract class Interactor : BaseInteractor<Presenter>() {
    abstract fun getCategories()
    abstract fun getTags(tagRequest: TagRequest)
  }
}
