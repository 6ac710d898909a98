package com.sylavan.app.worker.store.remote

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.TagModel

/**
 * Remote Category Module Interface
 * - Categories are used to organise events
 * - Category is linked to Organisation Type.
 * - Tags are specialized and sub categories of Category
 */
interface RemoteCategoryModule {

    /**
     * Get Categories List
     */
    fun getCateogries(callback: RemoteCallback<List<CategoryModel>>)

    /**
     * Get Tags for Category
     */
    fun getTagsForCategory(
        catId: Int,
        callback: RemoteCallback<List<TagModel>>
    )

}
