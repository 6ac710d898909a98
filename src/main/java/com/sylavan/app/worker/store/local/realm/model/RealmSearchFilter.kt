/*
 * Realm record for a saved search, holding query text, a city and a Long date under an integer id;
 * the companion strings name the fields for queries.
 */
package com.sylavan.app.worker.store.local.realm.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmSearchFilter : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var query: String
    var city: String
    var date: Long = 0

    init {
        query = ""
        city = ""
    }

    // Field names for Realm queries
    companion object {
        val ID = "id"
        val CITY = "city"
        val QUERY = "query"
        val DATE = "date"
    }
}
