/*
 * Keeps categories in an in-memory list that lasts only as long as this object; assigning
 * categories appends them to the list, while drop and subDeleteCategories empty it.
 */
package com.sylavan.app.worker.store.local.dummy

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.worker.store.local.LocalCategoryModule

class DummyLocalCategoryModule : LocalCategoryModule {
    private var categoryList = arrayListOf<CategoryModel>()

    override fun subDeleteCategories() {
        categoryList = arrayListOf()
    }

    override var categories: List<CategoryModel> get() {
        return categoryList
    }

    set(categories) {
        this.categoryList.addAll(categories)
    }

    override fun drop() {
        categoryList = arrayListOf()
    }

    override fun clean() {

    }
}
