package com.sylavan.app.worker.store.local.dummy

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.worker.store.local.LocalCategoryModule

/**
 * Holds categories only in memory, so they last as long as this instance.
 */
class DummyLocalCategoryModule : LocalCategoryModule {
    private var categories = arrayListOf<CategoryModel>()

    override fun subDeleteCategories() {
        categories = arrayListOf()
    }

    override fun getCategories(): List<CategoryModel> {
        return categories
    }

    /**
     * Appends to the current list instead of replacing it, so repeated calls keep duplicates until
     * a delete or drop.
     */
    override fun setCategories(categories: List<CategoryModel>) {
        this.categories.addAll(categories)
    }

    override fun drop() {
        categories = arrayListOf()
    }

    override fun clean() {

    }
}
