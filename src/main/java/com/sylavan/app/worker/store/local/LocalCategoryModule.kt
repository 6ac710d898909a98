/*
 * Local category contract: a replaceable category list and a separate deletion hook.
 */
package com.sylavan.app.worker.store.local

import com.sylavan.app.model.CategoryModel

interface LocalCategoryModule : LocalModule {
    var categories: List<CategoryModel>
    fun subDeleteCategories()
}
