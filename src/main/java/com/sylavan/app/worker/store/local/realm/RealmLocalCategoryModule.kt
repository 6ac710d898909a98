/*
 * Mirrors CategoryModel lists into Realm through RealmCategory, converting in both directions with
 * the private extension functions. Writes run inside executeTransaction, and each transaction
 * lambda queries through the realm it receives rather than the field. Removal is two-step:
 * subDeleteCategories flags every stored category and clean deletes the flagged ones, while drop
 * removes all of them.
 */
package com.sylavan.app.worker.store.local.realm

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.worker.store.local.LocalCategoryModule
import com.sylavan.app.worker.store.local.realm.model.RealmCategory

import io.realm.Realm
import io.realm.RealmList

class RealmLocalCategoryModule(val realm: Realm = Realm.getDefaultInstance()) : LocalCategoryModule {

    private val categoryClass = RealmCategory::class.java

    private fun getCategoryQuery(realm: Realm = this.realm) = realm.where(categoryClass)

    override fun subDeleteCategories() {
        realm.executeTransaction { realm ->
            getCategoryQuery(realm).findAll().forEach { category ->
                category.isDeleted = true
            }
        }
    }

    /**
     * The getter does not filter on isDeleted, so flagged categories are still returned until
     * clean runs.
     */
    override var categories: List<CategoryModel> get() = getCategoryQuery().findAll().fromRealm()

    set(categories) {
        // copyToRealmOrUpdate inserts or overwrites by primary key; categories absent from the
        // given list stay stored.
        realm.executeTransaction { realm ->
            realm.copyToRealmOrUpdate(categories.toRealm())
        }
    }

    override fun clean() {
        realm.executeTransaction { realm ->
            getCategoryQuery(realm)
                    .equalTo(RealmCategory.IS_DELETED, true)
                    .findAll()
                    .deleteAllFromRealm()
        }
    }

    override fun drop() {
        realm.executeTransaction { realm ->
            getCategoryQuery(realm)
                    .findAll()
                    .deleteAllFromRealm()
        }
    }

    /**
     * Only id and name are copied; other RealmCategory fields keep the values a fresh object has.
     */
    private fun CategoryModel.toRealm() = RealmCategory().also {
        it.id = id
        it.name = name
    }

    private fun Collection<CategoryModel>.toRealm() = RealmList<RealmCategory>().also {
        forEach { model -> it.add(model.toRealm()) }
    }

    private fun RealmCategory.fromRealm() = CategoryModel().also {
        it.id = id
        it.name = name
    }

    private fun Collection<RealmCategory>.fromRealm() = map { it.fromRealm() }

}
