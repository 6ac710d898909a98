/*
 * Simulates the remote category and tag calls. Each call runs through DummyExecutor and asks
 * DummyRemoteStatus whether the operation succeeds. On success it returns canned lists from
 * DummyValues; otherwise it returns the status error.
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.TagModel
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteCategoryModule
import com.sylavan.app.worker.store.remote.RemotePaging

class DummyRemoteCategoryModule : RemoteCategoryModule {

    override fun getCateogries(callback: RemoteCallback<List<CategoryModel>>) {
        DummyExecutor.execute {
            val status = DummyRemoteStatus.getRemoteStatus("getCateogries")
            if (status.success) {
                val categories = DummyValues.getDummyCategories()
                // The paging value is built from the list size, so five categories give
                // RemotePaging(5).
                callback.onResponse(categories, RemotePaging(categories.size))
            } else {
                callback.onResponse(error = status.error)
            }
        }
    }

    override fun getTagsForCategory(catId: Int, callback: RemoteCallback<List<TagModel>>) {
        DummyExecutor.execute {
            // The status key omits catId, so success or failure is the same for every category.
            val status = DummyRemoteStatus.getRemoteStatus("getTagsForCategory")
            if (status.success) {
                val tags = DummyValues.getDummyTags(catId)
                callback.onResponse(tags, RemotePaging(tags.size))
            } else {
                callback.onResponse(error = status.error)
            }
        }
    }
}
