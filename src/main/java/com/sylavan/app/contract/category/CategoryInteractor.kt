/*
 * Loads categories and tags through CategoryWorker and passes each result or failure to the
 * presenter in the matching response.
 */
package com.sylavan.app.contract.category

import com.sylavan.app.worker.CategoryWorker

class CategoryInteractor : CategoryContract.Interactor() {
  override fun getCategories() {
    // Show cached categories first, then refresh from the server
    val categories = CategoryWorker.getCategories()
    // An empty cache sends nothing, so the screen waits for the fetch; a non-empty cache means
    // presentCategories can be called twice.
    if (!categories.isEmpty()) {
      output.presentCategories(CategoryContract.CatResponse(categories))
    }
    CategoryWorker.fetchCategories({ cats ->
      output.presentCategories(CategoryContract.CatResponse(cats))
    }) {
      output.presentCategories(CategoryContract.CatResponse(error = it))
    }
  }

  override fun getTags(tagRequest: CategoryContract.TagRequest) {
    val catIds = tagRequest.catIds
    // Success fills infos and failure fills error, never both in one response.
    CategoryWorker.fetchTags(catIds,
            { tags ->
              output.presentTags(CategoryContract.TagResponse(tags))
            }) { errorType -> output.presentTags(CategoryContract.TagResponse(error = errorType)) }
  }
}
