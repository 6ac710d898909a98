package com.sylavan.app.worker.store.local

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.support.TestApi
import com.sylavan.app.tools.Injector
import com.sylavan.app.worker.CategoryWorker
import com.sylavan.app.worker.store.local.realm.RealmLocalStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Realm local store as YPApp configures it: a category refresh (CategoryWorker: soft delete,
 * then write again) keeps only the rewritten categories once the store is cleaned, and a new store
 * reads them back.
 */
@RunWith(RobolectricTestRunner::class)
class RealmLocalStoreTest {

    @Test
    fun cleanDropsCategoriesNotFetchedAgain() {
        TestApi.fresh()
        // An earlier fetch: one the server no longer has, one it has renamed since.
        Injector.localStore.categoryModule.categories = listOf(CategoryModel(999, "Gone"), CategoryModel(4, "Old name"))
        var fetched: List<CategoryModel>? = null
        CategoryWorker.fetchCategories({ fetched = it }, { throw AssertionError(it) })
        TestApi.idleUntil { fetched != null }
        assertEquals(fetched!!.size + 1, CategoryWorker.getCategories().size)

        Injector.localStore.clean()
        assertEquals(fetched, RealmLocalStore().categoryModule.categories)
        assertEquals(fetched, CategoryWorker.getCategories())
    }
}
