/*
 * Keeps a history of searches, each a query and city pair, in Realm. addSearchFilter removes any
 * stored entry with the same query and city before saving the new one. Only when the pair was not
 * already stored does it trim the history to ten entries, oldest date first. Reads convert
 * RealmSearchFilter back to SearchFilterModel.
 */
package com.sylavan.app.worker.store.local.realm

import com.sylavan.app.model.filter.SearchFilterModel
import com.sylavan.app.worker.store.local.LocalHistoryModule
import com.sylavan.app.worker.store.local.realm.model.RealmSearchFilter

import io.realm.Realm
import io.realm.Sort

class RealmLocalHistoryModule(val realm: Realm = Realm.getDefaultInstance()) : LocalHistoryModule{
    override fun addSearchFilter(searchFilter: SearchFilterModel) {
        // Set to true only when no entry with the same query and city existed, so repeating a
        // known search replaces that entry without trimming.
        var deleteOld = false
        realm.where(RealmSearchFilter::class.java)
                .equalTo(RealmSearchFilter.QUERY, searchFilter.query)
                .equalTo(RealmSearchFilter.CITY, searchFilter.city)
                .findFirst()?.let { realmSearchFilter ->
                    realm.executeTransaction {
                        realmSearchFilter.deleteFromRealm()
                    }
            deleteOld = false
        } ?: run {
            deleteOld = true
        }
        realm.executeTransaction { realm.copyToRealmOrUpdate(searchFilter.toRealm()) }
        if(deleteOld) {
            // Each pass re-reads searchFilters and deletes the entry with the smallest date; with
            // 11 stored after the save, one pass removes the oldest and leaves 10.
            while(searchFilters.size > 10 ) {
                realm.executeTransaction {
                    realm.where(RealmSearchFilter::class.java)
                            .findAllSorted(RealmSearchFilter.DATE, Sort.ASCENDING)
                            .first()
                            ?.deleteFromRealm()
                }
            }
        }
    }

    override val searchFilters get() = realm.where(RealmSearchFilter::class.java).findAll()
            .fromRealm()

    override fun getSearchFilter(id: Int) = realm.where(RealmSearchFilter::class.java)
            .equalTo(RealmSearchFilter.ID, id)
            .findFirst()
            ?.fromRealm()

    /**
     * Nothing to clean here; entries leave only through replacement or trimming in
     * addSearchFilter, or through drop.
     */
    override fun clean() {}

    override fun drop() {
        realm.executeTransaction {
            realm.where(RealmSearchFilter::class.java)
                    .findAll()
                    .deleteAllFromRealm()
        }
    }

    private fun SearchFilterModel.toRealm() = RealmSearchFilter().also {
        // The row id comes from the model's hashCode, so copyToRealmOrUpdate overwrites a stored
        // row only when that hash matches.
        it.id = hashCode()
        it.query = query
        it.city = city
        it.date = date
    }

    /**
     * Copies query, city and date; id is not set on the returned model.
     */
    private fun RealmSearchFilter.fromRealm() = SearchFilterModel().also {
        it.query = query
        it.city = city
        it.date = date
    }

    private fun Collection<RealmSearchFilter>.fromRealm() = map { it.fromRealm() }

}
