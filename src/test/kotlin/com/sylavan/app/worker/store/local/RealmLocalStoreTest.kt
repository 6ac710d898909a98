package com.sylavan.app.worker.store.local

import android.app.Application
import com.google.android.libraries.places.api.Places
import com.sylavan.app.model.CategoryModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.worker.store.local.realm.RealmLocalStore
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.Token
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The Realm local store as Injector builds it: a category refresh (soft delete, then write again)
 * keeps only the rewritten categories once the store is cleaned, and a new store reads them back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RealmLocalStoreTest.App::class)
class RealmLocalStoreTest {

    /** Token holder standing in for YPApp, which Injector hands to the remote store. */
    class App : Application(), YPApi.TokenStatusListener {
        override var token: Token? = null
        override fun tokenReceived(token: Token) { this.token = token }
        override fun tokenInvalidate() { token = null }
    }

    @Test
    fun cleanDropsCategoriesNotWrittenAgain() {
        val app = RuntimeEnvironment.getApplication()
        Places.initialize(app, "key")
        Injector.configure(app)
        val module = Injector.localStore.categoryModule
        module.drop()

        module.categories = listOf(CategoryModel(1, "Music"), CategoryModel(2, "Sport"))
        // A refresh as CategoryWorker.fetchCategories does it: the old rows stay until clean().
        module.subDeleteCategories()
        module.categories = listOf(CategoryModel(2, "Sports"))
        assertEquals(2, module.categories.size)

        Injector.localStore.clean()
        assertEquals(listOf(CategoryModel(2, "Sports")), RealmLocalStore().categoryModule.categories)
    }
}
