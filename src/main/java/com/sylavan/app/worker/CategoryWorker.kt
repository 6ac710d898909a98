/*
 * Keeps categories in a local store and refreshes them from a remote module. Both modules are
 * resolved from Injector on first use. fetchTags collects tags for several category ids one
 * request after another. Each id is looked up in the locally stored categories, so those must
 * already be loaded, for example by fetchCategories.
 */
package com.sylavan.app.worker

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.TagModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.local.LocalCategoryModule
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteCategoryModule
import com.sylavan.app.worker.store.remote.RemotePaging

object CategoryWorker {

    private val localCategoryModule: LocalCategoryModule by lazy { Injector.localStore.categoryModule }
    private val remoteCategoryModule: RemoteCategoryModule by lazy { Injector.remoteStore.categoryModule }

    /**
     * Reads only the local store and makes no network call.
     */
    fun getCategories(): List<CategoryModel> {
        return localCategoryModule.categories
    }

    fun fetchCategories(onSuccess: (categories: List<CategoryModel>) -> Unit, onFailure: (errorType: ErrorType) -> Unit) {
        remoteCategoryModule.getCateogries(object : RemoteCallback<List<CategoryModel>> {
            override fun onResponse(result: List<CategoryModel>?, paging: RemotePaging, error: ErrorType?) {
                if (result != null) {
                    // The stored categories are replaced only after a successful response, so a
                    // failed fetch leaves the old list in place.
                    localCategoryModule.subDeleteCategories()
                    localCategoryModule.categories = result
                    onSuccess(result)

                } else {
                    onFailure(error ?: ErrorType.DEFAULT)
                }
            }
        })
    }

    fun fetchTags(catIds: List<Int>, onSuccess: (catTags: List<Pair<CategoryModel, List<TagModel>>>) -> Unit, onFailure: (errorType: ErrorType) -> Unit) {
        // The recursion starts at position 0 with a fresh accumulator.
        fetchTags(0, catIds, onSuccess = onSuccess, onFailure = onFailure)
    }

    // Requests the tags one category at a time, chaining the next request from each response
    private fun fetchTags(position: Int, catIds: List<Int>, tags: ArrayList<Pair<CategoryModel, List<TagModel>>> = ArrayList(), onSuccess: (catTags: List<Pair<CategoryModel, List<TagModel>>>) -> Unit, onFailure: (errorType: ErrorType) -> Unit) {
        // An empty id list fails here with DEFAULT, so onSuccess is never called with an empty
        // result.
        if (position < catIds.size) {
            val catId = catIds[position]
            // An id missing from the local categories fails with NOT_FOUND and sends no request.
            val category = getCategories().firstOrNull { it.id == catId }

            if (category != null)
                remoteCategoryModule.getTagsForCategory(catId, object : RemoteCallback<List<TagModel>> {
                    override fun onResponse(result: List<TagModel>?, paging: RemotePaging, error: ErrorType?) {
                        if (result != null) {
                            // Pairs are added in id order; ids [4, 9] yield [(category 4, tags),
                            // (category 9, tags)].
                            tags.add(Pair(category, result))
                            // A request starts only from the previous response, so a failure stops
                            // the chain and the pairs gathered so far are dropped.
                            if (position + 1 < catIds.size)
                                fetchTags(position + 1, catIds, tags, onSuccess = onSuccess, onFailure = onFailure)
                            else
                                onSuccess(tags)

                        } else
                            onFailure(error ?: ErrorType.DEFAULT)
                    }
                })
            else
                onFailure(ErrorType.NOT_FOUND)

        } else
            onFailure(ErrorType.DEFAULT)
    }

}
