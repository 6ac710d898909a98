/*
 * Turns category and tag responses into display models and passes them to the view output. A
 * response without its list becomes an error in the matching domain. Categories are sorted by name
 * first. Tag groups keep the response's order, and each group carries its category's name and
 * colour.
 */
package com.sylavan.app.contract.category

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.TagModel
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain

class CategoryPresenter : CategoryContract.Presenter() {

  override fun presentCategories(catResponse: CategoryContract.CatResponse) {
    // A null list takes the error path. An empty list is shown as an empty list, not as an error.
    val cats = catResponse.categories?.sortedBy { it.name }?.map { toDisplay(it) }
    if (cats != null) {
      output.showCategories(cats)
    } else {
      output.showCategoryError(Error.build(ErrorDomain.CATS, catResponse.error))
    }
  }

  override fun presentTags(tagResponse: CategoryContract.TagResponse) {
    val infos = tagResponse.infos
    if (infos != null) {
      output.showTags(infos.map { (cat, tags) ->
        CategoryContract.DisplayTags(cat.name, Utils.getColorForType(typeId = cat.id), tags.map { toDisplay(it) })
      })
    } else {
      output.showTagError(Error.build(ErrorDomain.TAGS, tagResponse.error))
    }
  }

  private fun toDisplay(model: CategoryModel): CategoryContract.DisplayCat {
    return CategoryContract.DisplayCat(model.id, model.name)
  }

  private fun toDisplay(model: TagModel): CategoryContract.DisplayTag {
    return CategoryContract.DisplayTag(model.id, model.name)
  }
}
